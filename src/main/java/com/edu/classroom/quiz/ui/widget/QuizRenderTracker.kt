/*
 * Times and logs each question render: markStart stamps an elapsed-realtime start for a question
 * index, and reportResult logs quiz_render_result with status 0 and the duration on success, or
 * status 1 on failure.
 */
package com.edu.classroom.quiz.ui.widget

import android.os.Bundle
import android.os.SystemClock
import com.edu.classroom.courseware.api.provider.keynote.putQuizInfo
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.model.QuizInfo

/**
 * 题目渲染状态监控
 */
class QuizRenderTracker {

    /**
     * Keyed by the quiz's time id for an index; entries are removed only on a successful report,
     * so failed renders leave their start behind.
     */
    private val startTimeMap: MutableMap<String, Long> by lazy { HashMap<String, Long>() }

    fun markStart(info: QuizInfo, index: Int) {
        startTimeMap[info.getTimeId(index)] = SystemClock.elapsedRealtime()
    }

    fun reportResult(info: QuizInfo?, index: Int, success: Boolean) {
        val briefInfo = QuizUtils.buildRenderInfo(info, index)
        if (success) {
            val startTime: Long = info?.let { startTimeMap.remove(it.getTimeId(index)) } ?: 0
            // A missing start, from null info or no markStart, gives startTime 0, so the duration
            // is logged as 0 and not as the whole uptime.
            val duration = if (startTime > 0) SystemClock.elapsedRealtime() - startTime else 0
            val bundle = Bundle()
            bundle.putLong("status", 0)
            bundle.putLong("duration", duration)
            putQuizInfo(bundle, briefInfo)
            QuizLogger.logInfo("quiz_render_result", bundle)
        } else {
            val bundle = Bundle()
            bundle.putLong("status", 1)
            putQuizInfo(bundle, briefInfo)
            QuizLogger.logInfo("quiz_render_result", bundle)
        }
    }
}
