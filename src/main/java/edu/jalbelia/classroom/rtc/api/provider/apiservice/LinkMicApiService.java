/*
 * Form-encoded POST endpoints for the link-mic flow: applying, cancelling an application, shutting
 * a call down, updating its status and fetching a serial. Each method returns a Single that emits
 * the decoded response. The call id is sent as a String field named linkmic_list_id, so a caller
 * holding LinkMicMeta.callId as a long must convert it. Some calls are marked with @Retry(1); the
 * others carry no retry annotation.
 */
package edu.jalbelia.classroom.rtc.api.provider.apiservice;

import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

import edu.jalbelia.classroom.base.network.BaseResponse;
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry;
import edu.jalbelia.classroom.rtc.api.entity.ApplyLinkMicResponse;

import io.reactivex.Single;

public interface LinkMicApiService {
    // 申请上麦
    @Retry(value = 1)
    @POST("/ev/linkmic/v1/apply/")
    @FormUrlEncoded
    Single<ApplyLinkMicResponse> applyLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String userId,
            @Field("linkmic_list_id") String callId,
            @Field("disable_camera") int disableCamera,
            @ExtraInfo Object object);

    /**
     * Same path as the overload above, but it sends no disable_camera field and has no Retry
     * annotation.
     */
    @POST("/ev/linkmic/v1/apply/")
    @FormUrlEncoded
    Single<ApplyLinkMicResponse> applyLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String userId,
            @Field("linkmic_list_id") String callId,
            @ExtraInfo Object object
    );

    // 取消申请
    @Retry(value = 1)
    @POST("/ev/linkmic/v1/unapply/")
    @FormUrlEncoded
    Single<BaseResponse> unapplyLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String userId,
            @Field("linkmic_list_id") String callId
    );

    // 关闭连麦
    @POST("/ev/linkmic/v1/shutdown/")
    @FormUrlEncoded
    Single<BaseResponse> shutDownLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String userId,
            @Field("linkmic_list_id") String callId
    );


    //更新当前连麦状态
    @POST("/ev/linkmic/v1/update_status/")
    @FormUrlEncoded
    @Retry(value = 1)
    Single<BaseResponse> updateLinkMicStatus(
            @Field("room_id") String roomId,
            @Field("linkmic_list_id") String callId,
            @Field("status") int status
    );

    /**
     * Typed as Single<Object>, so the response body is left undecoded into any model.
     */
    @POST("/ev/linkmic/v1/serial/")
    @FormUrlEncoded
    Single<Object> getLinkMicSerial(
            @Field("room_id") String roomId,
            @Field("linkmic_list_id") String callId
    );
}
