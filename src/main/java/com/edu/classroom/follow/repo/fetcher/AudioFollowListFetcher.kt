/*
 * A Retrofit-style service that fetches the follow list for one courseware as a lazy RxJava
 * Single.
 */
package com.edu.classroom.follow.repo.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.classroom.follow.repo.model.FollowListResponse
import io.reactivex.Single

interface AudioFollowListFetcher {

    /**
     * The request runs only when the Single is subscribed, and the Retry annotation is read by the
     * rxjava2 retry adapter.
     */
    @Retry(2)
    @GET("/ev/follow/v1/cw_follow_list/")
    fun getFollowList(@Query("courseware_id") coursewareId: String): Single<FollowListResponse>

}
