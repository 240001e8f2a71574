/*
 * Turns quiz events into named log entries. Each event helper packs its details into a Bundle
 * under fixed keys and sends it through logInfo. The level helpers at the end pass straight
 * through to CoursewareLogger at debug, info, warning or error level.
 */
package com.edu.classroom.quiz.api

import android.os.Bundle
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import edu.drariza.quiz.UserQuestionAnswer

object QuizLogger {

    fun logGetQuizList() {
        logInfo("get_quiz_list", Bundle())
    }

    fun logGetQuizListSuccess() {
        logInfo("get_quiz_list_success", Bundle())
    }

    /**
     * A null throwable is logged as "unknown", so the error_msg key is always present.
     */
    fun logGetQuizListFailed(e: Throwable?) {
        val bundle = Bundle().apply {
            putString("error_msg", e?.toString() ?: "unknown")
        }
        logInfo("get_quiz_list_failed", bundle)
    }

    /**
     * Only QuizBegin maps to "on". Every other status, including QuizSeek and QuizUnInit, is
     * logged as "off".
     */
    fun logQuizStatusChanged(status: QuizStatus) {
        val bundle = Bundle().apply {
            putString("status", if (status == QuizStatus.QuizBegin) "on" else "off")
        }
        logInfo("quiz_status_changed", bundle)
    }

    /**
     * The answers map is stored as its toString text rather than as structured fields, so its log
     * form depends on UserQuestionAnswer's toString.
     */
    fun logSubmitQuizAnswer(
        quizId: String,
        answers: Map<String, UserQuestionAnswer>,
        forceSubmit: Boolean,
        costTime: Long,
    ) {
        val bundle = Bundle().apply {
            putString("quiz_id", quizId)
            putString("answers", answers.toString())
            putBoolean("force_submit", forceSubmit)
            putLong("cost_time", costTime)
        }
        logInfo("submit_quiz_answer", bundle)
    }

    fun logSubmitQuizAnswerSuccess(quizId: String) {
        val bundle = Bundle().apply {
            putString("quiz_id", quizId)
        }
        logInfo("submit_quiz_answer_success", bundle)
    }

    fun logSubmitQuizAnswerFailed(quizId: String, error: String) {
        val bundle = Bundle().apply {
            putString("quiz_id", quizId)
            putString("error", error)
        }
        logInfo("submit_quiz_answer_failed", bundle)
    }

    fun logSubmitQuizOptionSuccess(quizId: String, questionId: String) {
        val bundle = Bundle().apply {
            putString("quiz_id", quizId)
            putString("question_id", questionId)
        }
        logInfo("submit_quiz_option_success", bundle)
    }

    fun logSubmitQuizOptionFailed(quizId: String, error: String) {
        val bundle = Bundle().apply {
            putString("quiz_id", quizId)
            putString("error", error)
        }
        logInfo("submit_quiz_option_failed", bundle)
    }

    /**
     * Debug output carries no bundle, unlike the other levels.
     */
    fun logDebug(msg: String) {
        CoursewareLogger.d(msg)
    }

    fun logInfo(msg: String, bundle: Bundle? = null) {
        CoursewareLogger.i(msg, bundle)
    }

    /**
     * Unlike logInfo and logError, the bundle here has no default and must be passed explicitly,
     * even if null.
     */
    fun logWarning(msg: String, bundle: Bundle?) {
        CoursewareLogger.w(msg, bundle)
    }

    /**
     * The throwable and bundle both default to null, so a message alone is enough.
     */
    fun logError(
        msg: String,
        throwable: Throwable? = null,
        bundle: Bundle? = null
    ) {
        CoursewareLogger.e(msg, throwable, bundle)
    }
}
