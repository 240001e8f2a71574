/*
 * Declares the HTTP endpoints of the link-mic queue for a Retrofit-style client: fetching a list's
 * serial, applying, withdrawing an application and updating a list's status. Every call posts
 * form-encoded fields keyed by room and link-mic list ids and returns an RxJava Single.
 */
package com.edu.classroom.linkmic.provider.apiservice;

import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.linkmic.model.ApplyLinkMicResponse;
import com.edu.classroom.linkmic.model.SerialResponse;

import io.reactivex.Single;

public interface LinkMicApiService {

  @FormUrlEncoded
  @POST("/ev/linkmic/v1/serial/")
  Single<SerialResponse> getLinkMicSerial(@Field("room_id") String roomId,
      @Field("linkmic_list_id") String linkMicListId);

  /**
   * The user id goes in the form body, while the extra-info object is not a form field and travels
   * with the call itself; Retry(1) marks this call, like unapply and update_status, for the retry
   * adapter.
   */
  @FormUrlEncoded
  @POST("/ev/linkmic/v1/apply/")
  @Retry(1)
  Single<ApplyLinkMicResponse> applyLinkMic(@Field("room_id") String roomId,
      @Field("user_id") String uid, @Field("linkmic_list_id") String linkMicListId,
      @ExtraInfo Object extraInfo);


  @FormUrlEncoded
  @POST("/ev/linkmic/v1/unapply/")
  @Retry(1)
  Single<BaseResponse> unapplyLinkMic(@Field("room_id") String roomId,
      @Field("user_id") String uid, @Field("linkmic_list_id") String linkMicListId);


  @POST("/ev/linkmic/v1/update_status/")
  @Retry(1)
  @FormUrlEncoded
  Single<BaseResponse> updateLinkMicStatus(@Field("room_id") String roomId,
      @Field("linkmic_list_id") String linkMicListId,
      @Field("status") int updateStatus);

}
