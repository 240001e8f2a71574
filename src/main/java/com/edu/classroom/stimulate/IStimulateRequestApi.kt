/*
 * Declares form-encoded POST endpoints for a room's stimulate statistic and award rankings. Each
 * endpoint returns the raw response body as an Observable<String> and carries Retry(2) for the
 * RxJava2 retry adapter.
 */
package com.edu.classroom.stimulate

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Observable

interface IStimulateRequestApi {
    @FormUrlEncoded
    @POST("/classroom/stimulate/v1/get_user_stimulate_statistic/")
    @Retry(2)
    fun getRemoteAccountAsync(
        @Field("room_id") roomId: String
    ): Observable<String>

    /**
     * Pages the award ranking by offset and count, keyed by room, currency and dimension.
     */
    @FormUrlEncoded
    @POST("/classroom/stimulate/v1/get_award_rank/")
    @Retry(2)
    fun getRemoteRankListAsync(
            @Field("room_id") roomId: String,
            @Field("currency") currency: Int,
            @Field("offset") offset: Int,
            @Field("count") count: Int,
            @Field("dimension") dimension: Int
    ): Observable<String>

    /**
     * Takes the same fields as getRemoteRankListAsync but posts to the by-time ranking path.
     */
    @FormUrlEncoded
    @POST("/classroom/stimulate/v1/get_award_rank_by_time/")
    @Retry(2)
    fun getRemoteRankListByTimeAsync(
            @Field("room_id") roomId: String,
            @Field("currency") currency: Int,
            @Field("offset") offset: Int,
            @Field("count") count: Int,
            @Field("dimension") dimension: Int
    ): Observable<String>

    /**
     * An empty companion gives IStimulateRequestApi.Companion as a receiver for extension
     * functions.
     */
    companion object
}
