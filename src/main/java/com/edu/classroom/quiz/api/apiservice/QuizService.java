package com.edu.classroom.quiz.api.apiservice;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;

import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import edu.drariza.quiz.GetUserFullQuizRecordRequest;
import edu.drariza.quiz.GetUserFullQuizRecordResponse;
import edu.drariza.quiz.GetUserQuizRecordRequest;
import edu.drariza.quiz.GetUserQuizRecordResponse;
import edu.drariza.quiz.SubmitQuizRequest;
import edu.drariza.quiz.SubmitQuizResponse;

import io.reactivex.Single;

/**
 * Each call POSTs the request message as the body and is annotated for retry with value 2.
 */
public interface QuizService {

    @POST("/classroom/courseware/quiz/v1/submit_quiz/")
    @Retry(value = 2)
    Single<SubmitQuizResponse> submitQuiz(@Body SubmitQuizRequest request);

    @Retry(value = 2)
    @POST("/classroom/courseware/quiz/v1/user_quiz_record/")
    Single<GetUserQuizRecordResponse> getQuizRecord(@Body GetUserQuizRecordRequest request);

    @Retry(value = 2)
    @POST("/classroom/courseware/quiz/v1/user_full_quiz_record/")
    Single<GetUserFullQuizRecordResponse> getFullQuizRecord(@Body GetUserFullQuizRecordRequest request);
}
