/*
 * Declares four redo-exam endpoints: fetching redo exam info as the same ExamInfoResponse type the
 * normal exam uses, entering redo, and submitting either one question or the whole paper. The two
 * submits post a @Body with the ReqFormat: 1 header, and the others post examination_id as a form
 * field. Each returns a Single with @Retry(2), and no call order is enforced here.
 */
package com.edu.android.daliketang.exam.provider.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.edu.android.exam.api.ExamAnswerSubmit
import com.edu.android.exam.api.SubmitExamPaperResponse
import com.edu.android.exam.provider.QuestionAnswerRequest
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface SubjectiveService {
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/exam/v1/get_user_redo_exam_info/")
    fun getUserRedoExamInfo(@Field("examination_id") examId: String): Single<ExamInfoResponse>


    @Retry(2)
    @Headers("ReqFormat: 1")
    @POST("/ev/exam/v1/submit_redo_exam_question/")
    fun submitRedoExamQuestion(@Body request: QuestionAnswerRequest): Single<BaseResponse>


    @Retry(2)
    @Headers("ReqFormat: 1")
    @POST("/ev/exam/v1/submit_redo_exam_paper/")
    fun submitRedoExamPaper(@Body request: ExamAnswerSubmit, @ExtraInfo retryContext: Any):
            Single<SubmitExamPaperResponse>


    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/exam/v1/enter_redo_exam/")
    fun enterRedoExam(@Field("examination_id") examId: String): Single<BaseResponse>
}
