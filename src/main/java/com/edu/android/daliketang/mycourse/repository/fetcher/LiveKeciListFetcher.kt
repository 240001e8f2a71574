/*
 * Retrofit service with two views of the same live_keci_list endpoint keyed by keci id. One
 * returns a coroutine Deferred and the other an RxJava Single, and both parse
 * LiveKeciListResponse.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.mycourse.repository.model.LiveKeciListResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

import kotlinx.coroutines.Deferred

interface LiveKeciListFetcher {

    @GET("/ev/mine/v1/live_keci_list/")
    @Retry(2)
    fun getLiveKeciListAsync(@Query("keci_id") keci_id: String): Deferred<LiveKeciListResponse>

    /**
     * Uses the same path and query as the Deferred call, for callers that use RxJava.
     */
    @GET("/ev/mine/v1/live_keci_list/")
    @Retry(2)
    fun getLiveTabInfo(@Query("keci_id") keciId: String): Single<LiveKeciListResponse>

}
