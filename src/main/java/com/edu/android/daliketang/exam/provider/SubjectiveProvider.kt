/*
 * Makes the network calls for redoing a subjective exam: loading the redo exam info, entering the
 * redo exam, submitting a single answer and submitting the whole paper. Each public method first
 * offers the call to PatchProxy and returns its result when the call is supported. Otherwise it
 * builds the request and returns the service's Single without subscribing to it. Loading the info
 * is chained through RedoExamInfoMapper, which runs the inherited submitAllQuestions on the
 * returned examination before passing the response on. Paper submission also passes the service an
 * extra object that has three fields set to 6000.
 */
package com.edu.android.daliketang.exam.provider

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.exam.provider.apiservice.SubjectiveService
import com.edu.android.exam.api.AnswerNode
import com.edu.android.exam.api.ExamAnswerSubmit
import com.edu.android.exam.api.SubmitExamPaperResponse
import com.edu.android.exam.provider.ExamProvider
import com.edu.android.exam.provider.QuestionAnswerRequest
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.network.BaseResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

object SubjectiveProvider : ExamProvider() {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Resolved once when the object initializes and shared by all four calls; a null from the
     * holder makes !! throw at that point.
     */
    private val subjectiveService: SubjectiveService =
        ApiServiceHolder.getInstance().getService(SubjectiveService::class.java)!!

    fun getUserRedoExamInfo(id: String): Single<ExamInfoResponse> {
        val result = PatchProxy.proxy(arrayOf<Any>(id), this, changeQuickRedirect, false, 8061)
        if (result.isSupported) {
            return result.result as Single<ExamInfoResponse>
        }
        // The response is emitted only after submitAllQuestions finishes; an error there fails the
        // whole Single.
        return subjectiveService.getUserRedoExamInfo(id).flatMap(RedoExamInfoMapper)
    }

    /**
     * Passes the service's BaseResponse through as it is; no success check is made here.
     */
    fun enterRedoExam(id: String): Single<BaseResponse> {
        val result = PatchProxy.proxy(arrayOf<Any>(id), this, changeQuickRedirect, false, 8062)
        if (result.isSupported) {
            return result.result as Single<BaseResponse>
        }
        return subjectiveService.enterRedoExam(id)
    }

    fun submitRedoExamQuestion(id: String, answerNode: AnswerNode): Single<BaseResponse> {
        val result = PatchProxy.proxy(arrayOf<Any>(id, answerNode), this, changeQuickRedirect, false, 8063)
        if (result.isSupported) {
            return result.result as Single<BaseResponse>
        }
        // QuestionAnswerRequest pairs the exam id with one answer, so each call sends a single
        // answer, while submitRedoExamPaper sends the whole map.
        return subjectiveService.submitRedoExamQuestion(QuestionAnswerRequest(id, answerNode))
    }

    /**
     * The answers map goes out unchanged as userAnswersMap of ExamAnswerSubmit, and an empty map
     * is sent as it is.
     */
    fun submitRedoExamPaper(id: String, answers: Map<String, AnswerNode>): Single<SubmitExamPaperResponse> {
        val result = PatchProxy.proxy(arrayOf<Any>(id, answers), this, changeQuickRedirect, false, 8064)
        if (result.isSupported) {
            return result.result as Single<SubmitExamPaperResponse>
        }
        // Request timeouts of 6000 ms for the paper submission
        val timeout = com.bytedance.ttnet.d.e()
        timeout.c = 6000L
        timeout.d = 6000L
        timeout.e = 6000L
        // The object built above goes to the service as a second argument, next to the
        // ExamAnswerSubmit body.
        return subjectiveService.submitRedoExamPaper(
            ExamAnswerSubmit(
                id = id,
                userAnswersMap = answers
            ),
            timeout
        )
    }

    /**
     * This is the adapter given to flatMap; apply delegates to mapToRedoExam, so PatchProxy is
     * consulted there and not in apply.
     */
    private object RedoExamInfoMapper : Function<ExamInfoResponse, SingleSource<out ExamInfoResponse>> {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun apply(t: ExamInfoResponse): SingleSource<out ExamInfoResponse> {
            return mapToRedoExam(t)
        }

        /**
         * The inner Function captures the incoming response, so the Unit emitted by
         * submitAllQuestions is discarded and the same response object reaches the subscriber.
         */
        fun mapToRedoExam(response: ExamInfoResponse): SingleSource<out ExamInfoResponse> {
            val result = PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 8065)
            if (result.isSupported) {
                return result.result as SingleSource<out ExamInfoResponse>
            }
            // Emit the original response once the examination has been prepared
            return SubjectiveProvider.submitAllQuestions(response.examination).map(object : Function<Unit, ExamInfoResponse> {

                private var changeQuickRedirect: ChangeQuickRedirect? = null

                // The unit argument carries no data and is ignored unless PatchProxy handles the
                // call.
                override fun apply(unit: Unit): ExamInfoResponse {
                    val result = PatchProxy.proxy(arrayOf<Any>(unit), this, changeQuickRedirect, false, 8066)
                    if (result.isSupported) {
                        return result.result as ExamInfoResponse
                    }
                    return response
                }
            })
        }
    }
}
