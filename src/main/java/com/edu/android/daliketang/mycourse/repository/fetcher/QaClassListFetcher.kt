/*
 * Retrofit service that loads the aq lesson list for one banke by GET query, emitting an RxJava
 * Single of AQLessonListResponse.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.mycourse.repository.model.AQLessonListResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface QaClassListFetcher {
    @GET("/ev/mine/v1/aq_lesson_list/")
    @Retry(2)
    fun getQaKeciList(
       @Query("banke_id") bankeId: String
    ): Single<AQLessonListResponse>
}
