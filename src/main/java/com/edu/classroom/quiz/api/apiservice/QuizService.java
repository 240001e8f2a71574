/*
 * Declares the HTTP calls for in-class quizzes and for group interactive state on courseware
 * pages. Each call takes one request message and returns an RxJava Single that emits the matching
 * response message or an error. The first four paths sit under the quiz prefix and the last three
 * under the page prefix, so both groups share this interface and its retry setting.
 */
package com.edu.classroom.quiz.api.apiservice;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;

import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import edu.drariza.page.GetGroupInteractiveStatusRequest;
import edu.drariza.page.GetGroupInteractiveStatusResponse;
import edu.drariza.page.SubmitGroupInteractiveEventRequest;
import edu.drariza.page.SubmitGroupInteractiveEventResponse;
import edu.drariza.page.UpdateGroupInteractiveStatusRequest;
import edu.drariza.page.UpdateGroupInteractiveStatusResponse;
import edu.drariza.quiz.GetUserFullQuizRecordRequest;
import edu.drariza.quiz.GetUserFullQuizRecordResponse;
import edu.drariza.quiz.GetUserQuizRecordRequest;
import edu.drariza.quiz.GetUserQuizRecordResponse;
import edu.drariza.quiz.SubmitOptionRequest;
import edu.drariza.quiz.SubmitOptionResponse;
import edu.drariza.quiz.SubmitQuizRequest;
import edu.drariza.quiz.SubmitQuizResponse;

import io.reactivex.Single;

/**
 * Each call POSTs the request message as the body and is annotated for retry with value 2.
 */
public interface QuizService {

    /**
     * Whole-quiz submission, separate from the per-option call further down.
     */
    @POST("/classroom/courseware/quiz/v1/submit_quiz/")
    @Retry(value = 2)
    Single<SubmitQuizResponse> submitQuiz(@Body SubmitQuizRequest request);

    /**
     * Record lookup; the full variant below differs only in path and message types.
     */
    @Retry(value = 2)
    @POST("/classroom/courseware/quiz/v1/user_quiz_record/")
    Single<GetUserQuizRecordResponse> getQuizRecord(@Body GetUserQuizRecordRequest request);

    @Retry(value = 2)
    @POST("/classroom/courseware/quiz/v1/user_full_quiz_record/")
    Single<GetUserFullQuizRecordResponse> getFullQuizRecord(@Body GetUserFullQuizRecordRequest request);

    /**
     * Option-level submission, using its own request and response types.
     */
    @Retry(value = 2)
    @POST("/classroom/courseware/quiz/v1/submit_option/")
    Single<SubmitOptionResponse> submitQuizOption(@Body SubmitOptionRequest request);

    /**
     * Reads group status; the event and update calls below write to the same page prefix.
     */
    @Retry(value = 2)
    @POST("/classroom/courseware/page/v1/get_group_interactive_status/")
    Single<GetGroupInteractiveStatusResponse> getGroupInteractiveStatus(@Body GetGroupInteractiveStatusRequest request);

    @Retry(value = 2)
    @POST("/classroom/courseware/page/v1/submit_group_interactive_event/")
    Single<SubmitGroupInteractiveEventResponse> submitGroupInteractiveEvent(@Body SubmitGroupInteractiveEventRequest request);

    /**
     * Status update, distinct from the event submission above by path and message types.
     */
    @Retry(value = 2)
    @POST("/classroom/courseware/page/v1/update_group_interactive_status/")
    Single<UpdateGroupInteractiveStatusResponse> updateGroupInteractiveStatus(@Body UpdateGroupInteractiveStatusRequest request);
}
