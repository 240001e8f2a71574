/*
 * Exposes the wrong-question endpoints as RxJava Singles over one shared WrongQuestionService. The
 * class-book listing also sets the global LatexConfiguration from the response and parses every
 * question on the IO scheduler before emitting, and the answer check post-processes the returned
 * tree. Nothing here subscribes, so no request starts until the caller subscribes.
 */
package com.edu.android.daliketang.exam.wrong.provider

import android.os.SystemClock
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.exam.wrong.entity.BankeWrongBookResponse
import com.edu.android.daliketang.exam.wrong.entity.DownloadQuestionItem
import com.edu.android.daliketang.exam.wrong.entity.SubjectType
import com.edu.android.daliketang.exam.wrong.entity.SubjectWrongBookResponse
import com.edu.android.daliketang.exam.wrong.provider.apiserver.WrongQuestionService
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.network.BaseResponse
import com.edu.android.settings.SettingsConfig
import com.edu.ev.latex.common.platform.LatexConfiguration
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object WrongQuestionProvider  {

    /**
     * Created on first access to the object; the !! throws NullPointerException at that point if
     * the holder returns no service.
     */
    private val service = ApiServiceHolder.getInstance().getService(WrongQuestionService::class.java)!!

    fun getSubjectWrongBook(): Single<SubjectWrongBookResponse> {
        return service.getSubjectWrongBook()
    }

    fun getBankeWrongBook(
        page: Int,
        pageSize: Int,
        bankeId: String,
        @SubjectType subjectType: Int
    ): Single<BankeWrongBookResponse> {
        return service.getBankeWrongBook(page, pageSize, bankeId, subjectType)
            .flatMap { response ->
                if (response.questions.isEmpty()) {
                    // Returned directly because lastOrError on an empty merge would fail with
                    // NoSuchElementException instead of emitting the response.
                    Single.just(response)
                } else {
                    // Global LaTeX settings are written before any question is parsed and only for
                    // non-empty pages, so an empty page keeps the earlier settings.
                    LatexConfiguration.useFallbackFonts =
                        response.formulaDisplayWay == 2 || SettingsConfig.isLatexImage()
                    if (!response.eaCDNPrefix.isNullOrEmpty()) {
                        LatexConfiguration.setImageHosts(
                            response.eaCDNPrefix, arrayListOf(response.eaCDNPrefixBK)
                        )
                    }
                    val startTime = SystemClock.uptimeMillis()
                    // Shared by all parallel parse tasks; if several questions fail, only the last
                    // exception written is kept.
                    var error: Exception? = null
                    // Parse all questions in parallel; a parse failure is recorded and rethrown once all are done
                    Single.merge(response.questions
                        .map {
                            Single.just(it)
                                .map { question ->
                                    try {
                                        question.prepareContentSpans()
                                    } catch (e: Exception) {
                                        error = PaperParseException("questionId:${question.answerInfo.stem}", e)
                                    }
                                }
                                .subscribeOn(Schedulers.io())
                        }).lastOrError()
                        .map {
                            response.apply {
                                // lastOrError emits only after every merged task completes, so the
                                // recorded error is checked once here; throwing inside map turns
                                // the Single into an error.
                                if (error != null) {
                                    throw error!!
                                } else {
                                    // Elapsed parse time in milliseconds, e.g. a start of 1000 and
                                    // an end of 1350 give 350.
                                    cacheTimestamp = SystemClock.uptimeMillis() - startTime
                                }
                            }
                        }
                }
            }
    }

    fun checkQuestionAnswer(
        request: CheckAnswerRequest
    ): Single<CheckAnswerResponse> {
        // processTree runs before subscribers receive the response; if the JSON lacked
        // question_correct, reading the lateinit property throws and the Single errors.
        return service.checkQuestionAnswer(request)
            .doOnSuccess { response ->
                response.questionCorrectInfo.processTree()
            }
    }

    fun getWrongQuestionItem(itemId: String): Single<BaseResponse> {
        // Forwards the item id unchanged to updateWrongQuestionStatus.
        return service.updateWrongQuestionStatus(itemId)
    }

    fun downloadWrongQuestions(
        subject: Int?,
        items: List<DownloadQuestionItem>?,
        contentType: Int
    ): Single<DownLoadWrongQuestionResponse> {
        val timeoutConfig = com.bytedance.ttnet.d.e().apply {
            c = 10_000L
            d = 60_000L
            e = 60_000L
        }
        return service.downloadWrongQuestions(
            DownLoadWrongQuestionRequest(items, subject, contentType),
            timeoutConfig
        )
    }
}
