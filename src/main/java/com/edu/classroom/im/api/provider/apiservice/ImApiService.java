/*
 * Declares the chat HTTP endpoints as Retrofit-style methods returning RxJava Singles, so each
 * request is made only when subscribed. Posting a message and fetching call info send form-encoded
 * fields, while the polling fetch is a GET with the room id in the path and the cursor and live id
 * as query parameters.
 */
package com.edu.classroom.im.api.provider.apiservice;

import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.Query;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.im.api.entity.ImPostResponse;
import com.edu.classroom.im.api.entity.RoomCallInfo;

import io.reactivex.Single;

public interface ImApiService {

    // 提交消息
    @FormUrlEncoded
    @POST("/ev/chat/v1/post_message/")
    Single<ImPostResponse> submitMyMessage(
            @Field("room_id") String roomId,
            @Field("content") String content
    );


    /**
     * 获取实时信息
     *
     * @param hotsoonRoomId  直播间ID
     * @param curStreamCount 消息游标
     * @param liveId         本场直播的ID
     */
    @GET("/hotsoon/room/{hotsoonRoomId}/_fetch_message_polling/")
    Single<Object> getImChatInfo(
            @Path("hotsoonRoomId") String hotsoonRoomId,
            @Query("cursor") String curStreamCount,
            @Query("live_id") String liveId
    );


    /**
     * The Retry annotation with value 1 is on this request only; the other two endpoints carry
     * none.
     */
    @Retry(1)
    @POST("/ev/chat/v1/call_info/")
    @FormUrlEncoded
    Single<RoomCallInfo> getRoomCallInfo(
            @Field("room_id") String roomId);
}
