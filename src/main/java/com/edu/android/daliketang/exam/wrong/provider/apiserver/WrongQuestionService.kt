/*
 * Declares the Retrofit endpoints for the wrong-question book: a paged list for one banke and
 * subject, a per-subject summary, answer checking, a status update and a question download. Each
 * call returns an RxJava Single that sends its request on subscription and emits one parsed
 * response or an error. All endpoints except the download are annotated with @Retry(2).
 */
package com.edu.android.daliketang.exam.wrong.provider.apiserver

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.exam.wrong.entity.BankeWrongBookResponse
import com.edu.android.daliketang.exam.wrong.entity.SubjectWrongBookResponse
import com.edu.android.daliketang.exam.wrong.provider.CheckAnswerRequest
import com.edu.android.daliketang.exam.wrong.provider.CheckAnswerResponse
import com.edu.android.daliketang.exam.wrong.provider.DownLoadWrongQuestionRequest
import com.edu.android.daliketang.exam.wrong.provider.DownLoadWrongQuestionResponse
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface WrongQuestionService {

    /**
     * The form fields offset and limit page through the list, and the subject id is sent as an int
     * next to the banke id string.
     */
    @FormUrlEncoded
    @Retry(2)
    @POST("/ev/exam/v1/get_user_banke_wrong_book/")
    fun getBankeWrongBook(
        @Field("offset") offset: Int,
        @Field("limit") limit: Int,
        @Field("banke_id") bankeId: String,
        @Field("subject") subjectId: Int
    ): Single<BankeWrongBookResponse>

    @GET("/ev/exam/v1/get_user_subject_wrong_book/")
    @Retry(2)
    fun getSubjectWrongBook(): Single<SubjectWrongBookResponse>

    /**
     * The ReqFormat header goes with the request, and the CheckAnswerRequest is written as the
     * request body rather than as form fields.
     */
    @Headers(value = ["ReqFormat: 1"])
    @POST("/ev/exam/v1/check_wrong_question_answer/")
    @Retry(2)
    fun checkQuestionAnswer(@Body answerRequest: CheckAnswerRequest): Single<CheckAnswerResponse>

    /**
     * Kotlin callers that omit effectStatus send 2 as the effect_status field.
     */
    @FormUrlEncoded
    @Retry(2)
    @POST("/ev/exam/v1/update_wrong_question_status/")
    fun updateWrongQuestionStatus(
        @Field("ea_item_id") wrongQuestionId: String,
        @Field("effect_status")
        effectStatus: Int = 2
    ): Single<BaseResponse>

    @Headers("ReqFormat: 1")
    @POST("/ev/exam/v1/down_load_user_wrong_question/")
    fun downloadWrongQuestions(
        @Body request: DownLoadWrongQuestionRequest,
        @ExtraInfo extra: Any
    ): Single<DownLoadWrongQuestionResponse>
}
