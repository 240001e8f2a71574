/*
 * Declares the form-encoded POST endpoints of the link-mic flow: fetching a serial, shutting a
 * session down, applying, cancelling an application and updating a session status. Every call
 * takes the room id and link-mic list id, sends each argument as a form field, and returns an
 * RxJava Single that delivers one parsed response. The apply, unapply and status-update calls
 * carry the @Retry(1) annotation.
 */
package com.edu.classroom.rtc.api.provider.apiservice;

import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.classroom.base.network.ApiResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.rtc.api.entity.ApplyLinkMicResponse;
import com.edu.classroom.rtc.api.entity.LinkMicSerialResponse;

import io.reactivex.Single;

public interface LinkMicApiService {

    @POST("/ev/linkmic/v1/serial/")
    @FormUrlEncoded
    Single<LinkMicSerialResponse> getLinkMicSerial(@Field("room_id") String roomId, @Field("linkmic_list_id") String linkMicListId);

    @POST("/ev/linkmic/v1/shutdown/")
    @FormUrlEncoded
    Single<ApiResponse> shutDownLinkMic(@Field("room_id") String roomId, @Field("user_id") String userId, @Field("linkmic_list_id") String linkMicListId);

    /**
     * @param roomId 房间id
     */
    @POST("/ev/linkmic/v1/apply/")
    @FormUrlEncoded
    @Retry(1)
    Single<ApplyLinkMicResponse> applyLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String uid,
            @Field("linkmic_list_id") String linkMicListId,
            @Field("disable_camera") int disableCamera,
            @ExtraInfo Object retryInfo
    );

    @POST("/ev/linkmic/v1/apply/")
    @FormUrlEncoded
    Single<ApplyLinkMicResponse> applyLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String uid,
            @Field("linkmic_list_id") String linkMicListId,
            @ExtraInfo Object retryInfo
    );

    /**
     * 取消申请
     *
     * @param roomId 房间id
     */
    @POST("/ev/linkmic/v1/unapply/")
    @FormUrlEncoded
    @Retry(1)
    Single<ApiResponse> unapplyLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String uid,
            @Field("linkmic_list_id") String linkMicListId
    );


    /**
     * The status value is sent as a plain int form field; its allowed codes are not defined in
     * this interface.
     */
    @POST("/ev/linkmic/v1/update_status/")
    @FormUrlEncoded
    @Retry(1)
    Single<ApiResponse> updateLinkMicStatus(
            @Field("room_id") String roomId,
            @Field("linkmic_list_id") String linkMicListId,
            @Field("status") int linkMicStatus);
}
