/*
 * Turns playback callbacks from PlayReporter into named RecordLogger events, each with its
 * parameters packed in a Bundle. Callers set the session id and base time beforehand, and later
 * events read both. A frozen-start event stores its start timestamp, and the matching frozen-end
 * event is sent only while that timestamp is set, with both carrying it as a shared trace id.
 * Video state events report the time elapsed since the base time.
 */
package com.edu.classroom.airecord.module

import android.os.Bundle
import com.edu.classroom.airecord.log.RecordLogger
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.videoreport.PlayReporter
import javax.inject.Inject

@ClassroomScope
class AiRecordPlaybackReporter @Inject constructor() : PlayReporter {

    private val teacherKey = "teacher"
    private val recordKey = "record"
    /**
     * Sent as play_session in both frozen events, and stays empty until setSessionId is called.
     */
    private var sessionId: String = ""
    /**
     * Subtracted from the current clock to give durations; while it is 0, the duration is the raw
     * clock time.
     */
    private var baseTime = 0L
    /**
     * Non-null only between a frozen start and its end, and it gates whether setVideoType logs
     * anything.
     */
    private var frozenStartTime: Long ?= null
    /**
     * Stays 0 until reportPlayError first runs; both frozen events send its latest value.
     */
    private var firstFrameTime = 0L//首帧时间

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun getSessionId(): String {
        return sessionId
    }

    override fun getLogger(): ClassroomLogger {
        return RecordLogger
    }

    override fun getType(): String {
        return teacherKey
    }

    override fun getSource(): String {
        return recordKey
    }

    override fun onPrepare() {
        RecordLogger.i("play_start")
    }

    override fun onPlayEnd() {
        RecordLogger.i("play_pause")
    }

    override fun reportPlayStatus(curDuration: Int) {
        Bundle().apply {
            putInt("seek_position", curDuration)
            RecordLogger.i("play_seek", this)
        }
    }

    override fun onPlayError() {
        RecordLogger.i("play_release")
    }

    override fun release() {
        RecordLogger.i("play_complete")
    }

    override fun setSpeed(speed: Float) {
        Bundle().apply {
            putFloat("speed", speed)
            RecordLogger.i("play_change_speed", this)
        }
    }

    override fun setSource(teacherVid: String) {
        // The start time doubles as the trace id, so a start at 1000 and its end both carry
        // "1000".
        frozenStartTime = NtpClock.currentTimeMillis()
        Bundle().apply {
            putString("video_id", teacherVid)
            putLong("first_frame_time_ms", firstFrameTime)
            putLong("time_ms", NtpClock.currentTimeMillis())
            putString("trace_id", frozenStartTime?.toString() ?: "")
            putString("play_session", getSessionId())
            RecordLogger.i("client_airecord_video_frozen_start", this)
        }
    }

    override fun setVideoType(teacherVid: String) {
        // Without a recorded start, no end event is sent, so an end is never logged twice for one
        // start.
        if(frozenStartTime == null) return
        Bundle().apply {
            putString("video_id", teacherVid)
            putLong("first_frame_time_ms", firstFrameTime)
            putLong("time_ms", NtpClock.currentTimeMillis())
            putString("trace_id", frozenStartTime?.toString() ?: "")
            putString("play_session", getSessionId())
            RecordLogger.i("client_airecord_video_frozen_end", this)
        }
        // Clearing the start time makes a second end call a no-op until setSource runs again.
        frozenStartTime = null
    }

    override fun reportPlayError(errorCode: Int, teacherId: String, vid: String, isRetry: Boolean, retryCount: Int) {
        logVideoState(true, NtpClock.currentTimeMillis() - baseTime, 0, teacherId)
        // Updated after the state event is logged, so only later frozen events see this time.
        firstFrameTime = NtpClock.currentTimeMillis()
    }

    override fun reportResolution(errCode: Int, resolution: Int, teacherId: String) {
        logVideoState(false, NtpClock.currentTimeMillis() - baseTime, errCode, teacherId)
    }


    /**
     * Status is 0 when success is true and 1 otherwise. The id joins the teacher id with the
     * current time, for example "t1_5000".
     */
    private fun logVideoState(success: Boolean, duration: Long, errCode: Int, teacherId: String) {
        Bundle().apply {
            putInt("status", if (success) 0 else 1)
            putLong("duration", duration)
            putInt("err_code", errCode)
            putString("ai_record_id", "${teacherId}_${NtpClock.currentTimeMillis()}")
            RecordLogger.i("client_ai_record_video_state", this)
        }

    }

    fun setBaseTime(baseTime: Long) {
        this.baseTime = baseTime
    }

}
