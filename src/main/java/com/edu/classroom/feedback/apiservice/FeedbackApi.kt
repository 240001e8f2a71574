/*
 * Declares the POST endpoints of the classroom feedback service: one fetches the list of problem
 * types, and two submit feedback through the v1 or v2 path. Each call takes its request as the
 * body and returns a Single that emits the typed response.
 */
package com.edu.classroom.feedback.apiservice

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
    fun getProblemListAsync(@Body problemTypeListRequest: GetProblemTypeListRequest): Single<GetProblemTypeListResponse>

    @POST("/classroom/tools/feedback/v1/submit_feedback/")
    fun submitProblem(@Body request: SubmitFeedbackRequest): Single<SubmitFeedbackResponse>

    /**
     * The v2 path takes and returns its own message types, so a v1 request cannot be sent here.
     */
    @POST("/classroom/tools/feedback/v2/submit_feedback/")
    fun submitProblemV2(@Body request: SubmitFeedbackRequestV2): Single<SubmitFeedbackResponseV2>
}
