/*
 * Sends analytics events and log records for quiz screens: showing and submitting a quiz, swiping
 * interactive questions, folding details, navigation clicks and page exits. One shared object
 * holds the event sink and the QuizStaticState, which setAppLog and setQuizInfoManager install,
 * plus elapsed-time start stamps and two flags. markQuizStart, reached through reportBackClick,
 * opens a report span. startQuestion closes that span by reporting quiz_report_show and starts a
 * question span. reportPageExit and release then report whichever span is open, and release also
 * drops the sink and state, so setAppLog must be called again before those events are sent.
 */
package com.edu.classroom.quiz.ui.normal

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.QuizWebView
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.SubmitQuizResponse
import org.json.JSONObject

object QuizReporter {
    /**
     * Elapsed-realtime stamp of the report span, set by markQuizStart and resetTimers.
     */
    private var quizStartTime = 0L
    /**
     * Elapsed-realtime stamp of the question span, set by startQuestion and resetTimers;
     * question_detail_show measures from it.
     */
    private var questionStartTime = 0L
    /**
     * True from markQuizStart until startQuestion or release; it decides whether an exit reports
     * the report span or the question span.
     */
    private var quizReportPending = false
    // Set once a page exit has reported the pending report's span, until the page resumes.
    private var quizReportExited = false

    /**
     * Null until setAppLog and again after release; every method that reads this field sends
     * nothing while it is null. showQuiz and reportSubmitQuiz take their own sink instead.
     */
    private var appLog: EventSink? = null
    /**
     * Replaced by a fresh QuizStaticState on release, so ids read after that fall back to "".
     */
    private var quizInfoManager: QuizStaticState = QuizStaticState()

    fun showQuiz(appLog: EventSink, quizInfo: QuizInfo?, interactMethod: String) {
        // A null quiz sends nothing and leaves quizShowTime unchanged, so a later submit measures
        // from the previous show.
        if (quizInfo == null) return
        val args = Bundle().apply {
            putString("quiz_id", quizInfo.quizId)
            putInt("question_cnt", quizInfo.questionList?.size ?: 0)
            putString("quiz_type", if (quizInfo.isInteractive) "interact" else "quiz")
            putString("interact_method", interactMethod)
        }
        quizShowTime = NtpClock.now()
        appLog.onEvent("show_quiz", args)
    }


    /**
     * An interactive quiz moved to another question; the page of the quiz web view may still be
     * loading.
     */
    fun reportSwipe(isPlayback: Boolean, roomId: String, quizId: String, questionId: String, modeCount: Int, webView: QuizWebView?) {
        val args = Bundle().apply {
            putInt("is_playback", if (isPlayback) 1 else 0)
            putString("room_id", roomId)
            putString("quiz_id", quizId)
            putString("question_id", questionId)
            putInt("mode_count", modeCount)
            // Reports 0 both when the page is not ready and when no web view is given.
            putInt("page_ready", if (webView?.isPageReady() == true) 1 else 0)
        }
        QuizLogger.logInfo("interactive_quiz_swipe", args)
    }

    /**
     * The page of the quiz web view reported the swipe to a question as done or failed.
     */
    fun reportResult(success: Boolean, modeCount: Int, webView: QuizWebView?) {
        val args = Bundle().apply {
            // Inverted from the flag: 0 means success and 1 means failure.
            putInt("status", if (success) 0 else 1)
            putInt("mode_count", modeCount)
            putString("quiz_mode", webView?.quizMode?.name)
        }
        QuizLogger.logInfo("interactive_quiz_swipe_result", args)
    }

    /**
     * NTP time of the last showQuiz; it stays 0 until a quiz has been shown.
     */
    private var quizShowTime = 0L

    fun reportSubmitQuiz(appLog: EventSink, quizInfo: QuizInfo?, response: SubmitQuizResponse?, isPassive: Boolean, interactMethod: String) {
        if (response == null) return
        val submitType = if (isPassive) "passive" else "initiative"
        val userQuizRecord = response.user_quiz_record
        // True only when quizInfo is non-null and interactive; it selects quiz_type "interact" or
        // "quiz".
        val hasSubmitted = quizInfo?.isInteractive == true

        val answerRecordMap = userQuizRecord?.user_question_record_map
        val rightCount = userQuizRecord?.right_cnt ?: 0

        // Counts the questions whose answer is not empty
        var answerCount = 0
        if (answerRecordMap != null) {
            for (key in answerRecordMap.keys) {
                // A missing record is not AnswerStateEmpty, so it is counted too. For example,
                // states Empty, answered and null give answerCount 2.
                if (answerRecordMap[key]?.answer_state != AnswerState.AnswerStateEmpty) {
                    answerCount++
                }
            }
        }
        val now = NtpClock.now()
        // Whole seconds, truncated: a show at 10_000 ms and a submit at 73_500 ms give 63.
        val duration = (now - quizShowTime) / 1000L
        val args = Bundle().apply {
            putString("quiz_id", quizInfo?.quizId ?: "")
            putInt("question_cnt", quizInfo?.questionList?.size ?: 0)
            putString("quiz_type", if (hasSubmitted) "interact" else "quiz")
            putString("interact_method", interactMethod)
            putString("submit_way", submitType)
            putLong("duration", duration)
            putInt("question_cnt", quizInfo?.questionList?.size ?: 0)
            putInt("right_cnt", rightCount)
            putInt("answer_cnt", answerCount)
        }
        appLog.onEvent("submit_quiz", args)
    }

    /**
     * Reports folding or unfolding a question's detail.
     */
    fun reportUnfoldQuestionDetail(isfold: Boolean, info: QuizQuestionInfo?) {
        val args = Bundle().apply {
            putString("position", if (isfold) "fold" else "unfold")

            // The status is "marked" only when a quiz is loaded and isInfoValid holds; otherwise
            // it stays "exam".
            var status = "exam"
            quizInfoManager.quizInfo?.also {
                if (quizInfoManager.isInfoValid) {
                    status = "marked"
                }
            }
            putString("status", status)

            var result = false
            // is_correct is added only when the records list exists. A null info or no matching id
            // gives "no", a null isRight counts as false, and when ids repeat the last match wins.
            quizInfoManager.quizInfo?.userQuestionRecords?.also { list ->
                if (info != null) {
                    for (i in list.indices) {
                        if (TextUtils.equals(info.questionId, list[i].questionId)) {
                            result = list[i].isRight == true
                        }
                    }
                }
                putString("is_correct", if (result) "yes" else "no")
            }
        }
        // Nothing is sent until setAppLog has supplied a sink.
        appLog?.onEvent("unfold_question_detail", args)
    }

    fun reportSubmitWindowClick(result: String?) {
        if (appLog != null) {
            val args = Bundle().apply {
                putString("result", result)
            }
            appLog?.onEvent("submit_quiz_window_click", args)
        }
    }


    fun reportSubmitWindowShow() {
        appLog?.onEvent("submit_quiz_window_show")
    }


    fun startQuestion(questionId: String) {
        // This restarts the question span and ends any report span. The report is sent even if
        // markQuizStart was never called, measured from whatever quizStartTime holds.
        questionStartTime = SystemClock.elapsedRealtime()
        quizReportPending = false

        reportQuizReportShow(questionId)
    }


    fun reportQuizClick(questionId: String, result: Boolean) {
        // A click counts as starting a question, so quiz_report_show is sent before quiz_click.
        startQuestion(questionId)

        if (appLog != null) {
            val args = Bundle().apply {
                putString("question_id", questionId)
                putString("is_correct", if (result) "yes" else "no")
            }
            appLog?.onEvent("quiz_click", args)
        }
    }

    fun reportBackClick() {
        // A back click opens a new report span, so the next startQuestion or page exit reports the
        // time since this click.
        markQuizStart()
        if (appLog != null) {
            val args = Bundle().apply {
                putString("quiz_id", quizInfoManager.model?.quizId ?: "")
            }
            appLog?.onEvent("report_back_click", args)
        }
    }

    fun markQuizStart() {
        quizStartTime = SystemClock.elapsedRealtime()
        quizReportPending = true
        // Cleared so that the new span can be reported once on exit.
        quizReportExited = false
    }

    fun reportNextClick() {
        if (appLog != null) {
            val args = Bundle().apply {
                putString("position", "next")
                // "1" when the state is answerable, otherwise "0".
                putString("status", if (quizInfoManager.isAnswerable) "1" else "0")
                putString("quiz_id", quizInfoManager.model?.quizId ?: "")
            }
            appLog?.onEvent("question_next_click", args)
        }
    }

    /**
     * This sends the same event name as reportNextClick and differs only in position "last".
     */
    fun reportLastClick() {
        if (appLog != null) {
            val args = Bundle().apply {
                putString("position", "last")
                putString("status", if (quizInfoManager.isAnswerable) "1" else "0")
                putString("quiz_id", quizInfoManager.model?.quizId ?: "")
            }
            appLog?.onEvent("question_next_click", args)
        }
    }

    fun reportQuizPageShow(quizInfo: QuizInfo) {
        val bundle = Bundle().apply {
            putString("quiz_id", quizInfo.quizId)
            // The trace id is derived from the current NTP time.
            putString("trace_id", QualityMonitor.formatTraceId(NtpClock.now()))
            putString("quiz_type", if (quizInfo.isInteractive) "interactive" else "static")
        }
        QuizLogger.logInfo("quiz_page_show", bundle)
    }

    private fun reportQuizReportShow(questionId: String) {
        // Milliseconds. The app log gets whole seconds and QuizLogger gets raw milliseconds: 4_750
        // ms is sent as 4 and as 4750. QuizLogger's quiz_id carries the questionId argument, which
        // is "" when this is called from an exit or from release.
        val duration = SystemClock.elapsedRealtime() - quizStartTime
        if (appLog != null) {
            val args = Bundle().apply {
                putLong("duration", duration / 1000)
                putString("quiz_id", quizInfoManager.model?.quizId ?: "")
            }
            appLog?.onEvent("quiz_report_show", args)
        }

        QuizLogger.logInfo("quiz_report_show", Bundle().apply {
            putString("quiz_id", questionId)
            putLong("duration", duration)
            putInt("status", 0)
        })
    }

    private fun reportQuestionDetailShow() {
        // Measured from startQuestion or resetTimers and sent in whole seconds; there is no
        // QuizLogger record for this span.
        val duration = SystemClock.elapsedRealtime() - questionStartTime
        if (appLog != null) {
            val args = Bundle().apply {
                putLong("duration", duration / 1000)
                putString("quiz_id", quizInfoManager.model?.quizId ?: "")
            }
            appLog?.onEvent("question_detail_show", args)
        }
    }

    /**
     * Both spans restart and an exited report span may be reported again; quizReportPending itself
     * is left as it is.
     */
    fun resetTimers() {
        quizStartTime = SystemClock.elapsedRealtime()
        questionStartTime = SystemClock.elapsedRealtime()
        quizReportExited = false
    }

    fun reportPageExit() {
        // A pending quiz report takes priority over the question detail. The flag is not cleared
        // here, so a resumed page reports again; until then its span is reported once.
        if (quizReportPending) {
            if (!quizReportExited) reportQuizReportShow("")
            quizReportExited = true
        } else if (quizInfoManager.isAnswerable) {
            reportQuestionDetailShow()
        }
    }

    fun reportQuizSubmit(quizId: String, goldCoinCnt: Int, rightCnt: Int, giveupCnt: Int, errMsg: String?, answerDetail: String, systemCommit: Boolean) {
        // Three JSON payloads: the scene ("playback" when loaded, else "live"), the metric, and
        // custom details. giveupCnt fills both quiz_submit_state and status.
        val serviceEventParam = JSONObject()
        val customInfo = JSONObject()
        val metricParam = JSONObject()
        val logInfor = if (systemCommit) "system_submit" else "user_submit"
        try {
            serviceEventParam.put("scene", if (quizInfoManager.loaded) "playback" else "live")
            metricParam.put("quiz_submit_state", giveupCnt)

            customInfo.put("room_id", quizInfoManager.title)
            customInfo.put("status", giveupCnt)
            customInfo.put("quiz_id", quizId)
            customInfo.put("gold_coin_cnt", goldCoinCnt)
            customInfo.put("right_cnt", rightCnt)
            customInfo.put("answer_detail", answerDetail)
            customInfo.put("submit_type", logInfor)
            customInfo.put("err_msg", errMsg)
        } catch (e: Exception) {
        }
        val metric = "quiz_submit"
        val logCtg = "quiz"
        EventMonitor.reportServiceEvent(logCtg, metric, metricParam, null, serviceEventParam, customInfo)
    }

    fun setAppLog(appLog: EventSink?) {
        // A null value stops every event that goes through the stored sink.
        this.appLog = appLog
    }

    fun setQuizInfoManager(quizStaticState: QuizStaticState) {
        this.quizInfoManager = quizStaticState
    }

    fun release() {
        // Unlike reportPageExit, this clears the pending flag so the span ends. It is still
        // reported only if no exit reported it since markQuizStart or resetTimers.
        if (quizReportPending) {
            quizReportPending = false
            if (!quizReportExited) reportQuizReportShow("")
        } else if (quizInfoManager.isAnswerable) {
            reportQuestionDetailShow()
        }
        // The sink is dropped only after the final report above, which needs it.
        appLog = null
        quizInfoManager = QuizStaticState()
    }
}
