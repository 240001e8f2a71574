/*
 * Two GET calls on follow results. getFollowResult goes to the submit endpoint with the follow,
 * room and audio ids and the scene. queryUserFollowRecord returns a UserFollowRecord for a content
 * id and a room.
 */
package com.edu.classroom.follow.repo.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.follow.FollowSubmitResponse
import com.edu.classroom.follow.api.model.UserFollowRecord
import io.reactivex.Single

interface FollowResultApi {


    @GET("/ev/follow/v1/submit/")
    @Retry(2)
    fun getFollowResult(@Query("follow_id") followId: String, @Query("room_id") roomId: String,
                        @Query("audio_id") audioId: String, @Query("scene") scene: Int) : Single<FollowSubmitResponse>

    /**
     * The parameter named followId is sent as content_id, and unlike the other calls this one has
     * no Retry annotation.
     */
    @GET("/ev/follow/v1/user_record/")
    fun queryUserFollowRecord(@Query("content_id") followId: String, @Query("room_id") roomId: String) : Single<UserFollowRecord>
}
