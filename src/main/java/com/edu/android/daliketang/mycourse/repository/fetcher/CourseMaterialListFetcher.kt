/*
 * Retrofit service that loads course material for one node of a banke and returns a coroutine
 * Deferred rather than an RxJava Single.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.mycourse.repository.model.CourseMaterialResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import kotlinx.coroutines.Deferred

interface CourseMaterialListFetcher {

    /**
     * Both ids go into the GET query string, and callers await the Deferred for the response.
     */
    @GET("/ev/mine/v1/course_material/")
    @Retry(2)
    fun getMaterialListAsync(@Query("banke_id") bankeId: String,
                             @Query("node_id") nodeId: String): Deferred<CourseMaterialResponse>
}
