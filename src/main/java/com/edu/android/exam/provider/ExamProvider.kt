/*
 * Wraps one shared BaseExamService in RxJava Single calls for exams, answer images and clock-in
 * rewards. Exam info and result responses are emitted only after submitAllQuestions has run
 * processTree on every question of their examination. That step starts one io-scheduler task per
 * question and checks for a recorded failure once all of them finish. The service is fetched once,
 * when the companion object initializes.
 */
package com.edu.android.exam.provider

import android.os.SystemClock
import com.bytedance.ttnet.d.e
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.exam.api.AnswerNode
import com.edu.android.exam.api.ClockInResult
import com.edu.android.exam.api.ClockInType
import com.edu.android.exam.api.ExamAnswerSubmit
import com.edu.android.exam.api.ExamData
import com.edu.android.exam.api.SubmitExamPaperResponse
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.provider.apiservice.BaseExamService
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.network.BaseResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

abstract class ExamProvider {

  fun getUserExamInfo2(id: String): Single<ExamInfoResponse> {
    return service.getUserExamInfo(id)
        .flatMap(object :Function<ExamInfoResponse, SingleSource<ExamInfoResponse>> {
          override fun apply(response: ExamInfoResponse): SingleSource<ExamInfoResponse> {
            // goldRules is copied onto the examination before processing starts, so the emitted
            // response already carries it as extraItems.
            response.examination.extraItems = response.goldRules
            // The Unit from processing is dropped and the original response is re-emitted. Any
            // throw from submitAllQuestions, including the empty-sections case, becomes an error
            // of this Single.
            return submitAllQuestions(response.examination)
                .map(object : Function<Unit, ExamInfoResponse> {
                  override fun apply(unit: Unit): ExamInfoResponse {
                    return response
                  }
                })
          }
        })
  }

  fun getExamResult(id: String): Single<ExamResultResponse> {
    return service.getExamResult(id)
        .flatMap(object: Function<ExamResultResponse, SingleSource<out ExamResultResponse>> {
          override fun apply(response: ExamResultResponse): SingleSource<out ExamResultResponse> {
            // Same processing as getUserExamInfo2, but without the goldRules copy.
            return submitAllQuestions(response.examination)
                .map(object : Function<Unit, ExamResultResponse> {
                  override fun apply(unit: Unit): ExamResultResponse {
                    return response
                  }
                })
          }
        })
  }

  fun enterExam2(id: String): Single<BaseResponse> {
    return service.enterExam(id)
  }

  fun submitExamQuestion(id: String, answerNode: AnswerNode): Single<BaseResponse> {
    return service.submitExamQuestion(QuestionAnswerRequest(id, answerNode))
  }

  fun submitExamPaper(id: String, answers: Map<String, AnswerNode>): Single<SubmitExamPaperResponse> {
    val requestOptions = e()
    requestOptions.c = 6000L
    requestOptions.d = 6000L
    requestOptions.e = 6000L
    return service.submitExamPaper(ExamAnswerSubmit(id, answers), requestOptions)
  }

  fun uploadAnswerImage(data: com.bytedance.retrofit2.d.e): Single<UploadAnswerImageResponse> {
    val requestOptions = e()
    requestOptions.d = 20000L
    requestOptions.e = 20000L
    requestOptions.c = 20000L
    return service.uploadAnswerImage(data, requestOptions)
  }

  fun fetchClockInReward(examinationId: String,
    @ClockInType clockInType: Int, extra: String?=""):Single<ClockInResult> {
    return service.fetchClockInReward(examinationId, clockInType, extra)
  }

  // Parses every question on the io scheduler; a recorded parse failure is rethrown once all are done.
  fun submitAllQuestions(examination: UserExamination): Single<Unit> {
    // Runs synchronously when this method is called, before any subscription and before the empty
    // check.
    examination.refreshTimes()
    if (examination.sections.isEmpty()) {
      // Thrown directly rather than returned as an error Single; inside the flatMap callers above,
      // RxJava turns it into an error.
      throw PaperParseException("examination:${examination.examinationId}",
          IndexOutOfBoundsException())
    }
    val startTime = SystemClock.uptimeMillis()
    // Written from io threads by failing tasks and read only after every task completes.
    var error: Exception? = null
    val tasks: MutableList<Single<Unit>> = mutableListOf()
    for (section in examination.sections) {
      section.questions.forEach {
        // Each question gets its own Single on the io scheduler, so question trees are processed
        // in parallel.
        val task: Single<Unit> = Single.just(it)
            .map(object: Function<ExamData, Unit> {
              override fun apply(t: ExamData) {
                try {
                  t.processTree()
                } catch (ex: Exception) {
                  // Recorded instead of rethrown so the remaining questions still run; the
                  // question id goes into the message.
                  error = PaperParseException("questionId:${t.quesMeta.quesId}", ex)
                }
              }
            })
            .subscribeOn(Schedulers.io())
        tasks.add(task)
      }
    }
    // merge waits for every task, and lastOrError then emits once. It fails with
    // NoSuchElementException if every section had no questions.
    return Single.merge(tasks)
        .lastOrError()
        .doOnSuccess(object : Consumer<Unit> {
          override fun accept(t: Unit?) {
            // Throwing inside doOnSuccess turns the success into an error, and parseDuration is
            // then left unset.
            error?.let { throw it }
            // Elapsed uptime since processing started; for example, a start of 1000 and a finish
            // of 1350 give 350 ms.
            examination.parseDuration = SystemClock.uptimeMillis() - startTime
          }

        })
  }

  companion object ServiceHolder {

    /**
     * The !! makes companion initialization fail with a NullPointerException if the holder returns
     * no service.
     */
    private val service = ApiServiceHolder.getInstance()
        .getService(BaseExamService::class.java)!!

    fun getService(): BaseExamService {
      return service
    }
  }
}
