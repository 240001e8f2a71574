/*
 * Declares the quiz endpoints for fetching a learner's record for one quiz in a room, submitting
 * an answer sheet, and listing the quizzes already done in a room, each returning one asynchronous
 * result.
 */
package com.edu.classroom.courseware.quiz.provider.apiservice;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.courseware.quiz.provider.QuizLaunchRecordResponse;
import com.edu.classroom.courseware.quiz.provider.QuizRecordResponse;
import com.edu.classroom.courseware.quiz.provider.QuizSubmitRequest;

import io.reactivex.Single;

public interface QuizService {

  @FormUrlEncoded
  @POST("/ev/quiz/v1/user_record/")
  @Retry(value = 2)
  Single<QuizRecordResponse> getQuizRecord(@Field("room_id") String roomId,
      @Field("quiz_id") String quizId);

  /**
   * Unlike the other two calls this one is not form-encoded; the request object is sent as the
   * body, with a ReqFormat header set to 1.
   */
  @Headers({"ReqFormat: 1"})
  @POST("/ev/quiz/v1/submit/")
  @Retry(value = 2)
  Single<BaseResponse> submitQuiz(@Body QuizSubmitRequest quizSubmitRequest);

  @FormUrlEncoded
  @POST("/ev/quiz/v1/done_list/")
  @Retry(value = 2)
  Single<QuizLaunchRecordResponse> getQuizLaunchRecord(@Field("room_id") String roomId);

}
