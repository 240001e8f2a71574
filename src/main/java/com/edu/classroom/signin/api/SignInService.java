/*
 * Declares the form-encoded POST endpoints for classroom sign-in. Each returns an RxJava Single:
 * one reads sign statistics, one submits a user's sign-in with a scene code and extra request
 * info, and one fetches the user's sign-in record for a room and sign id.
 */
package com.edu.classroom.signin.api;

import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.signin.api.model.SignInRecordResponse;
import com.edu.classroom.signin.api.model.SignInResult;

import io.reactivex.Single;

public interface SignInService {

    @POST("/ev/sign/v1/statistic/")
    @Retry(value = 2)
    @FormUrlEncoded
    Single<SignInResult> getStatistic(@Field("room_id") String roomId, @Field("sign_id") String signId);

    @POST("/ev/sign/v1/submit/")
    @Retry(value = 1)
    @FormUrlEncoded
    Single<SignInResult> submitSignIn(@Field("room_id") String roomId, @Field("sign_id") String signId, @Field("scene") int scene, @ExtraInfo Object extraInfo);

    @POST("/ev/sign/v1/user_record/")
    @Retry(value = 2)
    @FormUrlEncoded
    Single<SignInRecordResponse> getSignInRecord(@Field("room_id") String roomId, @Field("sign_id") String signId, @Field("scene") int scene);
}
