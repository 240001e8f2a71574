/*
 * Declares the follow-reading endpoints as POST calls that each send a request object as the body
 * and return an RxJava Single of the matching response. The retry count is 2 for the list, init
 * and submit calls and 1 for push_stream.
 */
package edu.jalbelia.classroom.follow.repo.fetcher

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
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

interface AudioFollowApi {
    @POST("/classroom/courseware/follow/v1/follow_list/")
    @Retry(count = 2)
    fun getFollowList(@Body request: GetRoomFollowListRequest): Single<GetRoomFollowListResponse>


    /**
     * 初始化推流请求
     */
    @POST("/classroom/courseware/follow/v1/init_stream/")
    @Retry(count = 2)
    fun initPushStream(@Body request: FollowInitStreamRequest): Single<FollowInitStreamResponse>

    /**
     * 请求上传流
     */
    @POST("/classroom/courseware/follow/v1/push_stream/")
    @Retry(count = 1)
    @JvmSuppressWildcards
    fun pushStream(@Body request: FollowPushStreamRequest): Single<FollowPushStreamResponse>

    /**
     * Sends the submit request and returns its response.
     */
    @POST("/classroom/courseware/follow/v1/submit/")
    @Retry(count = 2)
    fun getFollowSubmitResult(@Body request: FollowSubmitRequest): Single<FollowSubmitResponse>

    /**
     * No retry count is set here or on the full-record query below, unlike the four calls above.
     */
    @POST("/classroom/courseware/follow/v1/user_record/")
    fun queryLastFollowRecord(@Body request: FollowUserRecordRequest):Single<FollowUserRecordResponse>

    /**
     * Same request-body-to-Single pattern as the other queries, returning the full record
     * response.
     */
    @POST("/classroom/courseware/follow/v1/full_follow_record/")
    fun queryFullFollowRecord(@Body request: GetFullFollowRecordRequest):Single<GetFullFollowRecordResponse>
}
