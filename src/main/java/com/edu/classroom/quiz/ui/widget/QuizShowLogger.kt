/*
 * Tracks one question-show session at a time in singleton state and reports begin and end events
 * through EventMonitor. startQuestionShow closes any unfinished session, then opens a new one with
 * a fresh trace id and start time and reports the begin event. endQuestionShow or
 * reportQuestionShowEnd then reports the end once, after which the finished flag turns further end
 * calls into no-ops until the next start.
 */
package com.edu.classroom.quiz.ui.widget

import android.os.SystemClock
import com.edu.classroom.base.monitor.EventMonitor
import java.util.UUID
import org.json.JSONObject

/**
 * 题目展示耗时监控
 */
object QuizShowLogger {
    private var traceId = ""
    private var playback = false
    private var roomId: String? = null
    private var quizId: String? = null
    private var questionId: String? = null
    private var questionIndex: Int = -1
    /**
     * True while no session is open; it starts true, so an end before any start reports nothing.
     */
    private var finished = true
    private var showStartTime: Long = -1

    fun startQuestionShow(
        isPlayback: Boolean,
        roomId: String,
        quizId: String,
        questionId: String,
        index: Int,
        present: Boolean,
        answered: Boolean
    ) {
        // An unfinished previous session is closed first, with a state taken from this call's
        // flags: 512 when present and unanswered, 256 when present and answered, else 1024.
        if (!finished) {
            val state = if (present && !answered) 512L else if (present) 256L else 1024L
            reportQuestionShowEnd(traceId, playback, this.roomId ?: "", this.quizId ?: "", this.questionId ?: "", questionIndex, state)
        }

        traceId = UUID.randomUUID().toString()
        playback = isPlayback
        this.roomId = roomId
        this.quizId = quizId
        this.questionId = questionId
        questionIndex = index
        finished = false
        showStartTime = SystemClock.elapsedRealtime()

        val scene = if (playback) "playback" else "live"

        // The begin event always carries status 0 and no question_id, unlike the end event.
        EventMonitor.reportServiceEvent("classroom_quiz_service", "quiz_question_show_begin", null, null, JSONObject(hashMapOf("scene" to scene, "trace_id" to traceId)), JSONObject(hashMapOf(
            "room_id" to roomId,
            "status" to 0,
            "quiz_id" to quizId,
            "quiz_type" to "interactive"
        )))
    }

    fun reportQuestionShowEnd(
        traceId: String,
        isPlayback: Boolean,
        roomId: String,
        quizId: String,
        questionId: String,
        index: Int,
        state: Long
    ) {
        // Only the first end after a start is sent, whatever trace id the caller passes in.
        if (finished) return

        val scene = if (isPlayback) "playback" else "live"

        EventMonitor.reportServiceEvent("classroom_quiz_service", "quiz_question_show_end", JSONObject().apply {
            if (isPlayback) {
                put("quiz_interactive_playback_question_show_state", state)
            } else {
                put("quiz_interactive_live_question_show_state", state)
            }
        }, JSONObject().apply {
            // A show cost is added only for state 0, and it is measured from the shared
            // showStartTime, so it belongs to the most recently started session, not to the
            // arguments passed here.
            if (state == 0L) {
                if (isPlayback) {
                    put("quiz_interactive_playback_question_show_cost", (SystemClock.elapsedRealtime() - showStartTime))
                } else {
                    put("quiz_interactive_live_question_show_cost", (SystemClock.elapsedRealtime() - showStartTime))
                }
            }
        }, JSONObject(hashMapOf("scene" to scene, "trace_id" to traceId)), JSONObject(hashMapOf(
            "room_id" to roomId,
            "status" to state,
            "quiz_id" to quizId,
            "question_id" to questionId,
            "quiz_type" to "interactive",
            "error_msg" to ""
        )))

        finished = true
    }

    fun endQuestionShow(ended: Boolean, index: Int, present: Boolean, answered: Boolean) {
        if (index == questionIndex) {
            // An end for a question index other than the current one is ignored. Example: after a
            // start with index 2, endQuestionShow(false, 2, true, true) reports state 256, and
            // ended true reports state 0 with a cost.
            val state = if (ended) 0L else if (present && !answered) 512L else if (present) 256L else 1024L
            reportQuestionShowEnd(traceId, playback, roomId ?: "", quizId ?: "", questionId ?: "", questionIndex, state)
        }
    }
}
