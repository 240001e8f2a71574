/*
 * Declares the exam HTTP endpoints as a Retrofit-style interface whose methods each return a
 * single-value RxJava Single. Most calls are form-encoded POSTs keyed by examination_id.
 * Submissions send a request object as the body with a ReqFormat header. The image upload is the
 * only multipart call.
 */
package com.edu.android.exam.provider.apiservice

import com.bytedance.retrofit2.d.e
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Part
import com.edu.android.exam.api.ClockInResult
import com.edu.android.exam.api.ExamAnswerSubmit
import com.edu.android.exam.api.SubmitExamPaperResponse
import com.edu.android.exam.provider.QuestionAnswerRequest
import com.edu.android.exam.provider.UploadAnswerImageResponse
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface BaseExamService {

    /**
     * bankeId defaults to an empty string, so callers may omit it and the field is still sent.
     */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/exam/v1/get_user_exam_info/")
    fun getUserExamInfo(
            @Field("examination_id") id: String,
            @Field("banke_id") bankeId: String = ""): Single<ExamInfoResponse>

    @Retry(2)
    @POST("/ev/exam/v1/get_exam_result/")
    @FormUrlEncoded
    fun getExamResult(@Field("examination_id") id: String): Single<ExamResultResponse>

    /**
     * Unlike the form calls, the answer object is sent whole as the request body, and the extra
     * info object travels with the request rather than as a field.
     */
    @Retry(2)
    @Headers("ReqFormat: 1")
    @POST("/ev/exam/v1/submit_exam_paper/")
    fun submitExamPaper(@Body answer: ExamAnswerSubmit,
                        @ExtraInfo info: Any
    ): Single<SubmitExamPaperResponse>

    @Retry(2)
    @POST("/ev/exam/v1/enter_exam/")
    @FormUrlEncoded
    fun enterExam(
            @Field("examination_id") id: String
    ): Single<BaseResponse>

    /**
     * Same body-plus-header shape as paper submission, but for a single question report. It yields
     * only the base response.
     */
    @Retry(2)
    @Headers("ReqFormat: 1")
    @POST("/ev/exam/v1/submit_exam_question/")
    fun submitExamQuestion(@Body report: QuestionAnswerRequest
    ): Single<BaseResponse>

    /**
     * Unlike the other endpoints it has no Retry annotation. The argument goes as the multipart
     * part named data.
     */
    @Multipart
    @POST("/ev/exam/v1/upload_answer_image/")
    fun uploadAnswerImage(@Part("data") fData: e, @ExtraInfo info: Any): Single<UploadAnswerImageResponse>

    /**
     * previewId is nullable, so the caller may pass no preview for this reward request.
     */
    @Retry(2)
    @POST("/ev/mine/v1/fetch_homework_clock_in_reward/")
    @FormUrlEncoded
    fun fetchClockInReward(
        @Field("examination_id") examinationId: String,
        @Field("clock_in_type") clockInType: Int,
        @Field("preview_id") previewId: String?
    ): Single<ClockInResult>
}
