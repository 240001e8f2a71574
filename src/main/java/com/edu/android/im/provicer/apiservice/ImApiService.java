/*
 * Declares the chat HTTP endpoints, each returning an RxJava Single that sends its request on
 * subscription. The GET polls a room, with the room id in the path and cursor and live_id as query
 * parameters; the POST sends room_id and content form-encoded.
 */
package com.edu.android.im.provicer.apiservice;

import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.Query;
import com.edu.android.im.entity.ChatFetchResponse;
import com.edu.android.im.entity.ImPostResponse;

import io.reactivex.Single;

public interface ImApiService {
    // chat interaction
    @GET("/hotsoon/room/{hotsoonRoomId}/_fetch_message_polling/")
    Single<ChatFetchResponse> getImChatInfo(@Path("hotsoonRoomId") String hotsoonRoomId,
                                            @Query("cursor") String cursor, @Query("live_id") String liveId);

    @POST("/ev/chat/v1/post_message/")
    @FormUrlEncoded
    Single<ImPostResponse> submitMyMessage(@Field("room_id") String roomId, @Field("content") String content);

}
