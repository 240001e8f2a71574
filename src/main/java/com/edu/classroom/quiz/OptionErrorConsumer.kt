/*
 * Handles a failed option submission for one quiz by logging the failure and reporting a result
 * status to the monitor. An ApiServerException gives -2 and also reports its errNo. Any other
 * error gives -1 when NetworkUtils.b on the app context returns true, and -3 otherwise.
 */
package com.edu.classroom.quiz

import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.quiz.api.QuizLogger
import io.reactivex.functions.Consumer
import org.json.JSONException
import org.json.JSONObject

/**
 * 提交选项出错
 * QuizLogger 需要做的操作：
 *   打印出错信息；
 */
internal class OptionErrorConsumer(private val quizId: String) : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        handleError(t)
    }

    private fun handleError(e: Throwable?) {
        val status: Int = if (e is ApiServerException) {
            QuizLogger.logSubmitQuizOptionFailed(quizId, e.errTips)
            MonitorReporter.monitorEvent("classroom_quiz_service", JSONObject().put("quiz_submit_option_api_errno", e.errNo))
            -2
        } else {
            QuizLogger.logSubmitQuizOptionFailed(quizId, "网络异常")
            if (NetworkUtils.b(ClassroomConfig2.get().context)) -1
            else {
                -3
            }
        }
        // A JSONException raised while building this payload is swallowed, so this step does not
        // throw out of the consumer.
        try {
            val category = JSONObject()
            category.put("quiz_submit_option_result", status)
            MonitorReporter.monitorEvent("classroom_quiz_service", category, null, null)
        } catch (e: JSONException) {
        }
    }
}
