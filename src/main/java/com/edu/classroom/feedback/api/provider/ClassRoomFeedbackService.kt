/*
 * Declares the Retrofit endpoints for classroom feedback: a GET that fetches the problem types a
 * user can choose from, and a multipart POST that submits a feedback report. Each call returns an
 * RxJava Single that emits one parsed response or an error.
 */
package com.edu.classroom.feedback.api.provider

import com.bytedance.retrofit2.d.e
import com.bytedance.retrofit2.d.i
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Part
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.classroom.feedback.api.model.ProblemListResponse
import com.edu.classroom.feedback.api.model.SubmitFeedbackResponse
import io.reactivex.Single

/**
 * The six image and log parts of submitFeedbackProblem are nullable, so a report can go out
 * without screenshots or logs, while the room, description, type list and device fields are always
 * required.
 */
interface ClassRoomFeedbackService {

    /**
     * Takes no arguments and carries a Retry annotation with the value 1.
     */
    @GET("/eplatform/elephant/v1/problem_type_list")
    @Retry(1)
    fun getFeedbackProblemList(): Single<ProblemListResponse>

    /**
     * @param problemDesc 问题描述
     */
    @Multipart
    @POST("/eplatform/elephant/v1/feedback_submit")
    fun submitFeedbackProblem(
            @Part("room_id") roomId: i,
            @Part("problem_desc") problemDesc: i,
            @Part("problem_type_id_list") problemTypeIdList: i,
            @Part("img1") img1: e?,
            @Part("img2") img2: e?,
            @Part("img3") img3: e?,
            @Part("log1") log1: e?,
            @Part("log2") log2: e?,
            @Part("log3") log3: e?,
            @Part("cpu_type") arch: i,
            @Part("oner_sdk_version") onerSdkVersion: i,
            @Part("oner_sdk_type") onerSdkType: i
    ): Single<SubmitFeedbackResponse>
}
