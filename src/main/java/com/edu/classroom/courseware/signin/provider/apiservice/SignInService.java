/*
 * Declares three form-encoded POST calls for a classroom sign-in session, each identified by the
 * same room_id and sign_id fields and each returning an Rx Single. One call reads the user's own
 * sign-in record and one reads the ranking statistic. Submitting returns the same statistic type,
 * so the caller can show the ranking right after signing in.
 */
package com.edu.classroom.courseware.signin.provider.apiservice;

import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.courseware.signin.provider.SignInRecord;
import com.edu.classroom.courseware.signin.provider.SignInStatistic;

import io.reactivex.Single;

public interface SignInService {

    @FormUrlEncoded
    @POST("/ev/sign/v1/user_record/")
    @Retry(2)
    Single<SignInRecord> getSignInRecord(@Field("room_id") String roomId,
                                         @Field("sign_id") String signId);

    @FormUrlEncoded
    @POST("/ev/sign/v1/statistic/")
    @Retry(2)
    Single<SignInStatistic> getStatistic(@Field("room_id") String roomId,
                                         @Field("sign_id") String signId);

    @FormUrlEncoded
    @POST("/ev/sign/v1/submit/")
    @Retry(2)
    Single<SignInStatistic> submitSignIn(@Field("room_id") String roomId,
                                         @Field("sign_id") String signId);

}
