/*
 * Builds Bundle parameter maps for quiz events and sends them either to an EventSink or to
 * QuizLogger. Each method first offers the call to PatchProxy and returns without logging when the
 * proxy reports it as supported. Booleans are written as 1 or 0 through the private toInt
 * extension.
 */
package com.edu.classroom.quiz.ui.widget

import android.os.Bundle
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.quiz.InteractiveQuestionType
import org.json.JSONObject

/**
 * 上报QuizView的事件
 */
object QuizEventReporter {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Copies every key of the optional JSON into the bundle as a string, then adds the quiz fields
     * and sends the event to appLog.
     */
    fun logEvent(appLog: EventSink, event: String, json: JSONObject?, quizInfo: QuizInfo) {
        if (PatchProxy.proxy(arrayOf(appLog, event, json, quizInfo), this,
                        changeQuickRedirect, false, 37670).isSupported) {
            return
        }
        val paramsMap = Bundle()
        json?.run {

            // An exception on one key is swallowed so the remaining keys are still copied. A key
            // whose value is null is stored as a null string.
            keys()?.forEach { key ->
                try {
                    opt(key).also {
                        paramsMap.putString(key, it?.toString())
                    }
                } catch (e: Exception) {
                }
            }

        }
        // These puts replace any JSON keys with the same names. For example, a JSON "quiz_id" of
        // "a" is overwritten by quizInfo.quizId.
        paramsMap.putString("quiz_id", quizInfo.quizId)
        // This is null when the quiz has no questions.
        paramsMap.putString("question_id", quizInfo.questionList.firstOrNull()?.questionId)
        paramsMap.putString("quiz_type", if (quizInfo.isInteractive) "interact" else "quiz")
        appLog.onEvent(event, paramsMap)
    }

    fun logRefreshQuiz(appLog: EventSink, quizInfo: QuizInfo, question: QuizQuestionInfo, success: Boolean) {
        if (PatchProxy.proxy(arrayOf(appLog, quizInfo, question, success), this,
                        changeQuickRedirect, false, 37671).isSupported) {
            return
        }
        // Any interactive type not listed here is reported as an empty interact_method.
        val interactQuestionType = when (question.interactiveQuestionType) {
            InteractiveQuestionType.InteractiveQuestionTypeClick -> "choose"
            InteractiveQuestionType.InteractiveQuestionTypeLine -> "connect"
            InteractiveQuestionType.InteractiveQuestionTypeDrag -> "drag"
            InteractiveQuestionType.InteractiveQuestionTypeFill -> "fill_blank"
            else -> ""
        }
        val paramsMap = Bundle()
        paramsMap.putString("quiz_id", quizInfo.quizId)
        paramsMap.putString("question_id", question.questionId)
        paramsMap.putString("interact_method", interactQuestionType)
        // quiz_type is always "interact" here, whatever the quiz's own flag says.
        paramsMap.putString("quiz_type", "interact")
        paramsMap.putString("status", if (success) "normal" else "error")
        appLog.onEvent("refresh_quiz", paramsMap)
    }

    fun logCheckPlayStem(hasStemStatus: Boolean, submitted: Boolean, from: String) {
        if (PatchProxy.proxy(arrayOf(hasStemStatus, submitted, from), this,
                        changeQuickRedirect, false, 37672).isSupported) {
            return
        }
        val paramsMap = Bundle()
        // send is 1 only when the stem is shown and not yet submitted. For example, shown=true and
        // submitted=false give send=1, is_shown=1 and is_submit=0.
        paramsMap.putInt("send", (hasStemStatus && !submitted).toInt())
        paramsMap.putInt("is_shown", hasStemStatus.toInt())
        paramsMap.putInt("is_submit", submitted.toInt())
        paramsMap.putString("from", from)
        QuizLogger.logInfo("check_play_stem", paramsMap)
    }

    fun logControlPanelShow(show: Boolean) {
        if (PatchProxy.proxy(arrayOf(show), this, changeQuickRedirect, false, 37673).isSupported) {
            return
        }
        val paramsMap = Bundle()
        paramsMap.putInt("show", show.toInt())
        QuizLogger.logInfo("show_interactive_control_panel", paramsMap)
    }


    fun logQuizShow(quizInfo: QuizInfo?) {
        if (PatchProxy.proxy(arrayOf(quizInfo), this, changeQuickRedirect, false, 37674).isSupported) {
            return
        }
        val paramsMap = Bundle()
        val userQuestionRecords = quizInfo?.userQuestionRecords
        // has_answer is 1 when the quiz info or its records are null, or when no record has been
        // reviewed. It is 0 only when a reviewed record exists.
        val hasAnswer = (userQuestionRecords != null && userQuestionRecords.hasReviewedRecord()).not()
        paramsMap.putInt("has_answer", hasAnswer.toInt())
        // -1 marks that the quiz info or either records level is null, which keeps it apart from a
        // real size of 0.
        paramsMap.putInt("answer_size", userQuestionRecords?.userQuestionRecords?.size ?: -1)
        QuizLogger.logInfo("quiz_show", paramsMap)
    }
}

private fun Boolean.toInt() = if (this) 1 else 0
