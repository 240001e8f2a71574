/*
 * Declares the exam module's HTTP endpoints as a Retrofit-style interface, so a client built from
 * it turns each method into one request and gives back the parsed response. Most calls post form
 * fields or a @Body object and return an RxJava Single that emits once. The two quiz-report calls
 * are GETs that return coroutine Deferred values instead. Methods share no state and no call order
 * is enforced here; @Retry values are read by the rxjava2 retry adapter.
 */
package com.edu.android.daliketang.exam.provider.apiservice

import com.bytedance.retrofit2.d.h
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.PartMap
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.exam.entity.AbilityTestMeta
import com.edu.android.daliketang.exam.entity.AudioPushResponse
import com.edu.android.daliketang.exam.entity.EntranceResultResponse
import com.edu.android.daliketang.exam.entity.KeciQuizReport
import com.edu.android.daliketang.exam.entity.MineV1GetQuizReportResponse
import com.edu.android.daliketang.exam.entity.SpeechExamResult
import com.edu.android.daliketang.exam.entity.SubmitPreviewResponse
import com.edu.android.daliketang.exam.provider.AbilityTestReportResponse
import com.edu.android.daliketang.exam.provider.ExamAccessRequest
import com.edu.android.daliketang.exam.provider.ExamHistoryResponse
import com.edu.android.daliketang.exam.provider.PreviewExamRequest
import com.edu.android.daliketang.exam.provider.QuestionCorrectResponse
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single
import kotlin.jvm.JvmSuppressWildcards
import kotlinx.coroutines.Deferred

interface ExamService {
    /**
     * Sends examination_id as a form field. QuestionService maps this same path to a different
     * response type.
     */
    @FormUrlEncoded
    @Retry(2)
    @POST("/ev/exam/v1/get_exam_info/")
    fun getExamInfo(@Field("examination_id") examId: String): Single<ExamInfoResponse>


    @FormUrlEncoded
    @Retry(2)
    @POST("/ev/exam/v1/get_speech_exam_result/")
    fun getSpeechResult(@Field("examination_id") examId: String): Single<SpeechExamResult>


    @FormUrlEncoded
    @Retry(2)
    @POST("/ev/exam/v1/submit_speech_shadow/")
    fun submitSpeechQuestion(
            @Field("examination_id") examinationId: String,
            @Field("question_id") questionId: String,
            @Field("client_audio_id") audioId: String
    ): Single<QuestionCorrectResponse>


    @Retry(1)
    @Multipart
    @POST("/ev/exam/v1/push_audio/")
    fun pushAudioStream(
            @PartMap params: Map<String, @JvmSuppressWildcards h>,
            @ExtraInfo retryContext: Any
    ): Single<AudioPushResponse>


    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/exam/v1/get_entrance_exam_report/")
    fun getAbilityTestReport(@Field("examination_id") examinationId: String): Single<AbilityTestReportResponse>


    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/feed/v1/get_entrance_exam_meta/")
    fun getAbilityTestMeta(@Field("banke_id") bankeId: String, @Field("channel_id") channelId: String): Single<AbilityTestMeta>


    @Retry(2)
    @POST("/ev/exam/v1/get_entrance_exam_history_list/")
    fun getAbilityTestHistory(): Single<ExamHistoryResponse>


    /**
     * The Boolean and Int values are sent as form fields next to the string ids.
     */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/exam/v1/submit_user_experiment_data/")
    fun submitExperimentData(@Field("exam_id") examId: String,
                             @Field("experiment_id") experimentId: String,
                             @Field("watched_video") hasWatched: Boolean,
                             @Field("operate_time") cost: Int,
                             @Field("operate_id") answer: String): Single<BaseResponse>


    @Retry(2)
    @Headers("ReqFormat: 1")
    @POST("/ev/mine/v1/entrance_result/")
    fun getEntranceExamResult(@Body request: ExamAccessRequest): Single<EntranceResultResponse>


    @GET("/ev/exam/v1/get_keci_quiz_report/")
    fun getKeciQuizReportAsync(
            @Query("keci_id") keciId: String,
            @Query("xiaoban_id") xiaobanId: String
    ): Deferred<KeciQuizReport>

    @GET("/ev/exam/v1/get_quiz_report/")
    fun getQuizReportAsync(
            @Query("keshi_id") keshiId: String,
            @Query("xiaoban_id") xiaobanId: String
    ): Deferred<MineV1GetQuizReportResponse>

    @Retry(2)
    @Headers("ReqFormat: 1")
    @POST("/ev/exam/v1/submit_preview/")
    fun submitPreview(@Body request: PreviewExamRequest): Single<SubmitPreviewResponse>
}
