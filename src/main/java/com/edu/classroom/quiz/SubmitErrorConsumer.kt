/*
 * Handles a failed answer submission for one quiz. It sorts the error into a status code,
 * publishes that code to the manager's status LiveData, and logs and reports it with quiz
 * metadata. It then resets the submit time and sends two monitor events whose durations are
 * measured from the shared start time. The startTime Ref belongs to the caller, so each duration
 * uses whatever value the Ref holds when the error arrives.
 */
package com.edu.classroom.quiz

import android.os.Bundle
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.quiz.api.QuizLogger
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * 提交出错
 */
internal class SubmitErrorConsumer(
        private val quizManager: BaseQuizManager,
        private val quizId: String,
        private val isDynamic: Boolean,
        private val startTime: Ref.LongRef) : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        handleError(t)
    }

    private fun handleError(e: Throwable?) {
        // -2: 接口错误, -1: 其他失败, -3: 无网络
        val status: Int = if (e is ApiServerException) {
            QuizLogger.logSubmitQuizAnswerFailed(quizId, e.errTips)
            MonitorReporter.monitorEvent("classroom_quiz_service", JSONObject().put("quiz_submit_api_errno", e.errNo))
            -2
        } else {
            QuizLogger.logSubmitQuizAnswerFailed(quizId, "网络异常")
            // The result of NetworkUtils.b on the app context decides between -1 and -3.
            if (NetworkUtils.b(ClassroomConfig2.get().context)) -1
            else {
                -3
            }
        }
        // The status is set inside a coroutine launched with quizManager as its scope, so it runs
        // on that scope's dispatcher rather than synchronously inside this callback.
        quizManager.launch {
            quizManager.statusLiveData.value = status
        }
        // The same bundle feeds both the error log and the courseware error report, so the two
        // carry identical quiz id, status, trace id and quiz type.
        val fields = Bundle().apply {
            putString("quiz_id", quizId)
            putInt("status", status)
            putString("trace_id", QualityMonitor.formatTraceId(quizManager.traceId))
            putString("quiz_type", quizManager.quizTypeOf(isDynamic))
        }
        QuizLogger.logError("quiz_submit_end", e, fields)
        CoursewareErrorMonitor.reportQuizSubmitError(fields, e)
        // Runs after both error reports. The value 0 is passed for every failure.
        quizManager.setSubmitTime(0)
        try {
            val category = JSONObject()
            val metric = JSONObject()
            // Dynamic and static quizzes report under different key names. For example, a
            // startTime of 1000 and a current time of 1800 give a duration of 800 ms.
            if (isDynamic) {
                category.put("quiz_submit_result", status)
                metric.put("quiz_submit_duration", System.currentTimeMillis() - startTime.element)
            } else {
                category.put("quiz_static_submit_result", status)
                metric.put("quiz_static_submit_duration", System.currentTimeMillis() - startTime.element)
            }
            MonitorReporter.monitorEvent("classroom_quiz_service", category, metric, null)
        } catch (e: JSONException) {
        }
        try {
            val newCategory = JSONObject().put("quiz_submit_result_new", status)
                    .put("file_type", quizManager.fileTypeOf(quizManager.quizList.firstOrNull { it.quizId == quizId }?.questionMode?.value ?: -1))
            val newMetric = JSONObject().put("quiz_submit_duration_new", System.currentTimeMillis() - startTime.element)
            MonitorReporter.reportEvent("classroom_quiz_service", newCategory, newMetric, null)
        } catch (e: JSONException) {
        }
    }
}
