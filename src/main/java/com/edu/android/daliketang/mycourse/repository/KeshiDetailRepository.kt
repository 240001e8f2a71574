/*
 * Fetches keshi detail through the fetcher, keyed by keshi, banke, keci, xiaoban and lesson ids,
 * and subscribes on RxJava's io scheduler.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.fetcher.KeshiDetailFetcher
import com.edu.android.daliketang.mycourse.repository.model.KeshiDetailResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class KeshiDetailRepository @Inject constructor(
    private val fetcher: KeshiDetailFetcher
) {
    fun getKeshiDetail(keshiId: String, bankeId: String, keciId: String, xiaobanId:String, lessonId: String)
        : Single<KeshiDetailResponse> {
        // The five ids go to the fetcher in the same order as the parameters.
        return fetcher.getKeshiDetail(keshiId, bankeId, keciId, xiaobanId, lessonId)
            .subscribeOn(Schedulers.io())
    }

}
