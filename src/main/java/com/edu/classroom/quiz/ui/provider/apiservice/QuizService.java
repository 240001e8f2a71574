/*
 * Declares three POST endpoints for quiz data, each returning an RxJava Single. Two are
 * form-encoded lookups keyed by room id, and one sends a submission as a request body. Each call
 * carries its own retry annotation.
 */
package com.edu.classroom.quiz.ui.provider.apiservice;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.quiz.ui.provider.QuizRecordResponse;
import com.edu.classroom.quiz.ui.provider.QuizSubmitRequest;
import com.edu.classroom.quiz.ui.provider.QuizSubmitResult;

import io.reactivex.Single;

public interface QuizService {
    /**
     * Form fields are URL-encoded, so roomId is sent as room_id in the POST body, and the response
     * is left untyped as Object.
     */
    @FormUrlEncoded
    @POST("/ev/quiz/v1/done_list/")
    @Retry(2)
    Single<Object> getQuizLaunchRecord(@Field("room_id") String roomId);

    @FormUrlEncoded
    @POST("/ev/quiz/v1/user_record/")
    @Retry(2)
    Single<QuizRecordResponse> getQuizRecord(@Field("room_id") String roomId, @Field("quiz_id") String quizId, @ExtraInfo Object obj);

    /**
     * This call is not form-encoded: the request object is serialized as the body and the
     * ReqFormat header is sent as 1. Its retry value is 1, against 2 for the lookups.
     */
    @POST("/ev/quiz/v1/submit/")
    @Headers("ReqFormat: 1")
    @Retry(1)
    Single<QuizSubmitResult> submitQuiz(@Body QuizSubmitRequest quizSubmitRequest, @ExtraInfo Object obj);
}
