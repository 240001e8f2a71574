/*
 * Declares the feedback service's HTTP calls for a Retrofit client: one fetches the problem type
 * list and two submit feedback. Each call is a POST that sends its request object as the body and
 * returns a Single with the decoded response.
 */
package edu.jalbelia.classroom.feedback.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.drariza.feedback.GetProblemTypeListRequest
import edu.drariza.feedback.GetProblemTypeListResponse
import edu.drariza.feedback.SubmitFeedbackRequest
import edu.drariza.feedback.SubmitFeedbackRequestV2
import edu.drariza.feedback.SubmitFeedbackResponse
import edu.drariza.feedback.SubmitFeedbackResponseV2
import io.reactivex.Single

interface FeedbackApi {

    @POST("/classroom/tools/feedback/v1/problem_type_list/")
    fun getProblemListAsync(@Body body: GetProblemTypeListRequest): Single<GetProblemTypeListResponse>

    @POST("/classroom/tools/feedback/v1/submit_feedback/")
    fun submitProblem(@Body body: SubmitFeedbackRequest): Single<SubmitFeedbackResponse>

    /**
     * Version 2 submission uses its own request and response types, and the v1 endpoint stays
     * callable beside it.
     */
    @POST("/classroom/tools/feedback/v2/submit_feedback/")
    fun submitProblemV2(@Body body: SubmitFeedbackRequestV2): Single<SubmitFeedbackResponseV2>
}
