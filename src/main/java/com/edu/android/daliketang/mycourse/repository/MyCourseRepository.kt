/*
 * Singleton that obtains the keci detail and before-class services from the shared
 * ApiServiceHolder. It exposes a task-click report and a before-class detail lookup.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.fetcher.BeforeClassFetcher
import com.edu.android.daliketang.mycourse.repository.fetcher.KeciDetailFetcher
import com.edu.android.daliketang.mycourse.repository.model.BeforeClassDetail
import com.edu.android.network.BaseResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object MyCourseRepository {
    /**
     * Both services are fetched once, when the object is first accessed, and are reused for every
     * call.
     */
    private val keciDetailFetcher: KeciDetailFetcher = ApiServiceHolder.getInstance().getService(KeciDetailFetcher::class.java)
    private val beforeClassFetcher: BeforeClassFetcher = ApiServiceHolder.getInstance().getService(BeforeClassFetcher::class.java)

    //任务点击上报接口
    fun taskClicked(bankeId: String, eventId: String, type: Int) : Single<BaseResponse> {
        return keciDetailFetcher.taskClicked(bankeId, eventId, type)
            .subscribeOn(Schedulers.io());
    }

    fun getBeforeClassDetail(bankeId : String): Single<BeforeClassDetail> {
        // There is no subscribeOn here, so the request runs on whichever thread subscribes. Only
        // beforeClassDetail is kept from the reply.
        return beforeClassFetcher.getBeforeClassDetail(bankeId).map { it.beforeClassDetail }
    }
}
