package com.edu.android.daliketang.teach.feedback.provider

import com.bytedance.retrofit2.c.e
import com.bytedance.retrofit2.c.i
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Part
import com.edu.android.daliketang.teach.feedback.FeedbackSubmitResponse
import com.edu.android.daliketang.teach.feedback.ProblemTypeListResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface ClassRoomFeedbackService {

    @Retry(count = 1)
    @GET(a = "/eplatform/elephant/v1/problem_type_list")
    fun getFeedbackProblemList(): Single<ProblemTypeListResponse>

    @POST(a = "/eplatform/elephant/v1/feedback_submit")
    @Multipart
    fun submitFeedbackProblem(@Part(a = "room_id") roomId: i,
                              @Part(a = "problem_desc") problemDescription: i,
                              @Part(a = "problem_type_id_list") problemTypeList: i,
                              @Part(a = "img1") img1: e?,
                              @Part(a = "img2") img2: e?,
                              @Part(a = "img3") img3: e?,
                              @Part(a = "log1") md1: e?,
                              @Part(a = "log2") md2: e?,
                              @Part(a = "log3") md3: e?): Single<FeedbackSubmitResponse>
}
