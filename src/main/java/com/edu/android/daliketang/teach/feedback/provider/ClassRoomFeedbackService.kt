/*
 * Declares the classroom feedback HTTP endpoints as Rx Singles: one GET that loads the problem
 * types a user can pick, and one multipart POST that sends a report with a room id, a description,
 * the chosen type ids, and up to three images and three logs.
 */
package com.edu.android.daliketang.teach.feedback.provider

import com.bytedance.retrofit2.d.e
import com.bytedance.retrofit2.d.i
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Part
import com.edu.android.daliketang.teach.feedback.FeedbackSubmitResponse
import com.edu.android.daliketang.teach.feedback.ProblemTypeListResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface ClassRoomFeedbackService {

    /**
     * Only the list call carries Retry(1); the submit call has no Retry annotation.
     */
    @Retry(1)
    @GET("/eplatform/elephant/v1/problem_type_list")
    fun getFeedbackProblemList(): Single<ProblemTypeListResponse>

    @POST("/eplatform/elephant/v1/feedback_submit")
    @Multipart
    fun submitFeedbackProblem(@Part("room_id") roomId: i,
                              @Part("problem_desc") problemDescription: i,
                              @Part("problem_type_id_list") problemTypeList: i,
                              @Part("img1") img1: e?,
                              @Part("img2") img2: e?,
                              @Part("img3") img3: e?,
                              @Part("log1") md1: e?,
                              @Part("log2") md2: e?,
                              @Part("log3") md3: e?): Single<FeedbackSubmitResponse>
}
