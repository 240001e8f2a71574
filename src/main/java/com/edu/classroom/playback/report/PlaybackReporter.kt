/*
 * Implements PlayReporter for the playback source by turning callbacks into PlaybackLogger info
 * events that carry small bundles of parameters. getType and getSource return the fixed labels
 * "teacher" and "playback", and getLogger returns PlaybackLogger itself. The reports for first
 * frame, play result, duration, prepare result and pre-duration defer to the interface's default
 * bodies. setSource and setVideoType share stallStartTime: the first stamps the NTP time and logs
 * a stall begin, and the second logs a stall end whose trace id is formatted from that same stamp.
 */
package com.edu.classroom.playback.report

import androidx.core.os.bundleOf
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.videoreport.PlayReporter
import javax.inject.Inject

/**
 * One instance per classroom scope, so the stall start time set by setSource carries over to later
 * setVideoType calls within that scope.
 */
@ClassroomScope
class PlaybackReporter @Inject constructor(): PlayReporter {

    private var teacherId: String = ""

    override fun getType(): String {
        return "teacher"
    }

    override fun getSource(): String {
        return "playback"
    }

    override fun reportFirstFrame(prepareResult: Int?, firstFrameTime: Long?) {
        super.reportFirstFrame(prepareResult, firstFrameTime)
    }

    override fun reportPlayResult(playResultType: Int?, isSuccess: Boolean) {
        super.reportPlayResult(playResultType, isSuccess)
    }

    override fun reportPlayDuration(duration: Long?) {
        super.reportPlayDuration(duration)
    }

    override fun reportPrepareResult(result: Int?, prepareTime: Long?) {
        super.reportPrepareResult(result, prepareTime)
    }

    override fun reportPreDuration(preDuration: Long?) {
        super.reportPreDuration(preDuration)
    }

    override fun onPrepare() {
        PlaybackLogger.i("playback_start")
    }

    override fun onPlayEnd() {
        PlaybackLogger.i("play_pause")
    }

    override fun reportPlayStatus(seekPosition: Int) {
        // Logs only the seek position; setSpeed logs under the same event name but with a speed
        // entry instead.
        PlaybackLogger.i("play_change_speed", bundleOf("seek_position" to seekPosition))
    }

    override fun onPlayError() {
        PlaybackLogger.i("play_release")
    }

    override fun release() {
        PlaybackLogger.i("play_complete")
    }

    override fun setSpeed(speed: Float) {
        PlaybackLogger.i("play_change_speed", bundleOf("speed" to speed))
    }

    override fun reportResolution(errorCode: Int, extraCode: Int, teacherId: String) {
        // Only errorCode goes into the bundle; extraCode and teacherId are not logged.
        PlaybackLogger.i("play_error", bundleOf("errorCode" to errorCode))
    }

    override fun reportPlayError(resolution: Int, teacherId: String, vid: String, isDash: Boolean, duration: Int) {
        // teacherId is left out; the other four arguments become bundle entries.
        PlaybackLogger.i("playback_prepare", bundleOf("resolution" to resolution, "vid" to vid, "is_dash" to isDash, "duration" to duration))
    }

    override fun setSource(teacherVid: String) {
        stallStartTime = NtpClock.now()
        PlaybackLogger.i("playback_video_stall_begin",
            bundleOf(
                "vid" to teacherVid,
                "trace_id" to QualityMonitor.formatTraceId(stallStartTime)
            )
        )
    }

    // Start time of the current stall; the stall end reuses it for the same trace id.
    private var stallStartTime: Long = 0

    override fun setVideoType(teacherVid: String) {
        // If this runs before any setSource, stallStartTime is still 0 and the trace id is
        // formatted from 0.
        PlaybackLogger.i("playback_video_stall_end",
            bundleOf(
                "vid" to teacherVid,
                "trace_id" to QualityMonitor.formatTraceId(stallStartTime)
            )
        )
    }

    override fun getLogger(): ClassroomLogger {
        return PlaybackLogger
    }
}
