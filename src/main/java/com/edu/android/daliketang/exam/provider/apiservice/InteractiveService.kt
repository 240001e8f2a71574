/*
 * Declares three form-posted endpoints for interactive exams: submitting an exam with its elapsed
 * time, fetching that exam's result, and asking for the next study task of a banke and keci pair.
 * Each returns a Single and carries @Retry(2). Nothing here orders the calls.
 */
package com.edu.android.daliketang.exam.provider.apiservice

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.exam.entity.InteractiveResultResponse
import com.edu.android.daliketang.exam.entity.NextStudyTaskResponse
import com.edu.android.daliketang.exam.entity.SubmitInteractiveResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface InteractiveService {

    /**
     * cost_time is sent as an Int form field next to exam_id.
     */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/exam/v1/submit_interactive/")
    fun submitInteractive(
            @Field("exam_id") examId: String,
            @Field("cost_time") costTime: Int
    ): Single<SubmitInteractiveResponse>


    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/exam/v1/get_interactive_exam_result/")
    fun getInteractiveResult(@Field("exam_id") examId: String): Single<InteractiveResultResponse>


    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/mine/v1/get_next_study_task/")
    fun getNextStudyTask(
            @Field("banke_id") bankeId: String,
            @Field("keci_id") keciId: String
    ): Single<NextStudyTaskResponse>
}
