/*
 * Declares the HTTP endpoints of the follow-reading feature as a Retrofit-style interface: each
 * method POSTs its request object as the body to a fixed path and returns a Single with the typed
 * response. The methods do not depend on each other, and the interface itself enforces no call
 * order. They differ only in their annotations, mainly the @Retry count.
 */
package com.edu.classroom.follow.repo.fetcher

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.follow.FollowInitStreamRequest
import edu.drariza.follow.FollowInitStreamResponse
import edu.drariza.follow.FollowPushStreamRequest
import edu.drariza.follow.FollowPushStreamResponse
import edu.drariza.follow.FollowSubmitRequest
import edu.drariza.follow.FollowSubmitResponse
import edu.drariza.follow.FollowUserRecordRequest
import edu.drariza.follow.FollowUserRecordResponse
import edu.drariza.follow.GetFullFollowRecordRequest
import edu.drariza.follow.GetFullFollowRecordResponse
import edu.drariza.follow.GetRoomFollowListRequest
import edu.drariza.follow.GetRoomFollowListResponse
import io.reactivex.Single
import kotlin.jvm.JvmSuppressWildcards

interface AudioFollowApi {

    /**
     * 获取跟读列表
     */
    @POST("/classroom/courseware/follow/v1/follow_list/")
    @Retry(2)
    fun getFollowList(
            @Body request: GetRoomFollowListRequest
    ): Single<GetRoomFollowListResponse>

    /**
     * 初始化跟读音频流
     */
    @POST("/classroom/courseware/follow/v1/init_stream/")
    @Retry(2)
    fun initPushStream(@Body followInitStreamRequest: FollowInitStreamRequest)
            : Single<FollowInitStreamResponse>

    /**
     * 推送跟读音频流
     */
    @POST("/classroom/courseware/follow/v1/push_stream/")
    @Retry(1)
    @JvmSuppressWildcards
    fun pushStream(@Body followPushStreamRequest: FollowPushStreamRequest)
            : Single<FollowPushStreamResponse>

    /**
     * 获取最新一条上传音频的结果
     */
    @POST("/classroom/courseware/follow/v1/submit/")
    @Retry(2)
    fun getFollowSubmitResult(
            @Body followSubmitRequest: FollowSubmitRequest
    ): Single<FollowSubmitResponse>

    /**
     * 获取语音跟读训练上次记录
     */
    @POST("/classroom/courseware/follow/v1/user_record/")
    fun queryLastFollowRecord(
            @Body followUserRecordRequest: FollowUserRecordRequest
    ): Single<FollowUserRecordResponse>

    /**
     * 获取全量跟读记录
     */
    @POST("/classroom/courseware/follow/v1/full_follow_record/")
    fun queryFullFollowRecord(
            @Body getFullFollowRecordRequest: GetFullFollowRecordRequest
    ): Single<GetFullFollowRecordResponse>


}
