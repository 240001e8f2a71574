/*
 * Wraps the keci detail fetcher and passes its two requests through unchanged. Each subscription
 * is moved onto RxJava's io scheduler.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.fetcher.KeciDetailFetcher
import com.edu.android.daliketang.mycourse.repository.model.KeciDetailResponse
import com.edu.android.network.BaseResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class KeciDetailRepository @Inject constructor(
    private val fetcher: KeciDetailFetcher
) {
    fun getKeciDetail(bankeId: String, keciId: String, periodExamId: String): Single<KeciDetailResponse> {
        return fetcher.getKeciDetail(bankeId, keciId, periodExamId)
            .subscribeOn(Schedulers.io())
    }

    fun taskClicked(bankeId: String, eventId: String, type: Int): Single<BaseResponse> {
        return fetcher.taskClicked(bankeId, eventId, type)
            .subscribeOn(Schedulers.io())
    }
}
