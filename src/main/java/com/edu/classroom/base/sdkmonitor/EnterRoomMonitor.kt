/*
 * Tracks one room-entry attempt and reports two end events, inner and nolimit, each at most once.
 * startEnterRoom resets all state and logs both begin events. The stage callbacks move status
 * fields from 0 (pending) to 1 or -1 and then try the reports. Each report waits until its three
 * status fields are settled, and flushPendingEnds forces any pending ones to failures.
 */
package com.edu.classroom.base.sdkmonitor

import android.os.Bundle
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import org.json.JSONObject

object EnterRoomMonitor {

    /**
     * Reset by startEnterRoom, so set it after that call.
     */
    var enterType = "none"

    /**
     * Status fields use 0 for pending, 1 for success and -1 for failure.
     */
    private var innerStatus = 0

    private var nolimitStatus = 0

    private var innerStatusFlag = 0

    private var cameraStatus = 0

    private var trackingEnabled = false

    /**
     * Start time of the attempt; the reported duration and trace_id are derived from it.
     */
    private var enterTimestamp = 0L

    private var apiErrno = 0

    private var isBackground = false

    /**
     * These latches keep each end event to one send per attempt.
     */
    private var innerEnded = false
    private var nolimitEnded = false

    private var teacherCameraOn = true

    private var coursewareFileType = "empty"
    private var errCode = ""

    fun startEnterRoom() {
        resetState()
        enterTimestamp = System.currentTimeMillis()
        RoomLogger.i("enter_room_action_inner_begin", Bundle().apply {
            putString("trace_id", QualityMonitor.formatTraceId(enterTimestamp))
            putString("enter_room_action_id", QualityMonitor.formatTraceId(enterTimestamp))
        })
        RoomLogger.i("enter_room_action_nolimit_begin", Bundle().apply {
            putString("trace_id", QualityMonitor.formatTraceId(enterTimestamp))
            putString("enter_room_action_id", QualityMonitor.formatTraceId(enterTimestamp))
        })
    }

    /**
     * A failure marks every stage failed, so both events go out now; a success only settles
     * innerStatus.
     */
    fun finish(success: Boolean, errno: Int = 0, error: Throwable? = null) {
        if (success) {
            innerStatus = 1
        } else {
            innerStatus = -1
            nolimitStatus = -1
            innerStatusFlag = -1
            cameraStatus = -1
        }
        apiErrno = errno
        reportInnerEnd(false)
        reportNoLimitEnd(false)
    }

    /**
     * Settles nolimitStatus, which only reportInnerEnd waits on.
     */
    fun finishInnerEnter(success: Boolean, type: String = "empty", errorType: String = "") {
        nolimitStatus = if (success) 1 else -1
        coursewareFileType = type
        errCode = errorType
        reportInnerEnd(false)
    }

    /**
     * Settles innerStatusFlag, which only reportNoLimitEnd waits on.
     */
    fun finishNoLimitEnter(success: Boolean, type: String = "empty", errorType: String = "") {
        innerStatusFlag = if (success) 1 else -1
        coursewareFileType = type
        errCode = errorType
        reportNoLimitEnd(false)
    }

    fun setCameraState(success: Boolean) {
        cameraStatus = if (success) 1 else -1
        // cameraStatus is set first, so the reports fired by these calls already pass the camera
        // check.
        if (trackingEnabled && teacherCameraOn) {
            finishInnerEnter(true, "none")
            finishNoLimitEnter(true, "none")
        }
        reportInnerEnd(false)
        reportNoLimitEnd(false)
    }

    /**
     * Pending stages become failures so that both reports pass their gates, tagged with break bit
     * 0x10; reports already sent are not repeated.
     */
    fun flushPendingEnds() {
        if (innerStatus == 0) innerStatus = -1
        if (cameraStatus == 0) cameraStatus = -1
        if (nolimitStatus == 0) nolimitStatus = -1
        if (innerStatusFlag == 0) innerStatusFlag = -1
        reportInnerEnd(true)
        reportNoLimitEnd(true)
    }

    private fun reportInnerEnd(isBreak: Boolean) {
        if (innerEnded) return
        if (innerStatus == 0 || cameraStatus == 0 || nolimitStatus == 0) return
        // 每个失败的阶段占一个状态位
        var status = 0
        // Example: stages 1, -1, -1 give 2 or 4 = 6.
        if (innerStatus == -1) status = status or 1
        if (nolimitStatus == -1) status = status or 2
        if (cameraStatus == -1) status = status or 4
        innerEnded = true
        sendEnterEvent(status, "enter_room_action_inner_end", isBreak)
    }

    private fun reportNoLimitEnd(isBreak: Boolean) {
        if (nolimitEnded) return
        if (innerStatus == 0 || cameraStatus == 0 || innerStatusFlag == 0) return
        // 每个失败的阶段占一个状态位
        var status = 0
        if (innerStatus == -1) status = status or 1
        if (innerStatusFlag == -1) status = status or 2
        if (cameraStatus == -1) status = status or 4
        nolimitEnded = true
        sendEnterEvent(status, "enter_room_action_nolimit_end", isBreak)
    }

    private fun sendEnterEvent(status: Int, eventName: String, isBreak: Boolean) {
        var flags = status
        // Bit 8 is set when NetworkUtils.b returns false, and bit 0x10 on a flush; stage bits 5 on
        // a flush give 21.
        if (!NetworkUtils.b(ClassroomConfig2.get().context)) flags = flags or 8
        if (isBreak) flags = flags or 0x10
        // Without startEnterRoom, enterTimestamp is 0 and this is the whole epoch time in
        // milliseconds.
        val duration = System.currentTimeMillis() - enterTimestamp
        val teacherCameraState = if (teacherCameraOn) 1 else 0
        RoomLogger.i(eventName, Bundle().apply {
            putInt("status", flags)
            putLong("duration", duration)
            putInt("api_errno", apiErrno)
            putString("enter_type", enterType)
            putBoolean("is_background", isBackground)
            putString("trace_id", formatTraceId(enterTimestamp))
            putInt("teacher_camera_state", teacherCameraState)
            putString("courseware_firstpage_filetype", coursewareFileType)
            putString("err_code", errCode)
        })
        MonitorReporter.reportEvent(
            "classroom_room_service",
            JSONObject()
                .put(eventName, flags)
                .put("enter_type", enterType)
                .put("error_type", apiErrno)
                .put("teacher_camera_state", teacherCameraState),
            JSONObject().put("${eventName}_duration", duration)
        )
        // Tests only the stage bits, so a fully successful entry is counted here even when offline
        // or flushed.
        if (status == 0) {
            // Uses QualityMonitor.getEnterType, not the local enterType.
            MonitorReporter.reportEvent(
                "classroom_room_duration_service",
                JSONObject().put("enter_type", QualityMonitor.getEnterType())
                    .put("teacher_camera_state", teacherCameraState),
                JSONObject().put("${eventName}_duration", duration)
            )
        }
    }

    fun setTeacherCameraOn(isOn: Boolean) {
        teacherCameraOn = isOn
        // Only switching on while tracking settles both stages as successes; switching off just
        // changes teacher_camera_state and stops setCameraState from settling them.
        if (teacherCameraOn && trackingEnabled) {
            finishInnerEnter(true)
            finishNoLimitEnter(true)
        }
    }

    fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
    }

    fun markForeground() {
        isBackground = false
    }

    fun markBackground() {
        isBackground = true
    }

    private fun formatTraceId(start: Long): String {
        return if (start == 0L) "" else start.toString()
    }

    /**
     * Also clears trackingEnabled and teacherCameraOn, so their setters must be called after
     * startEnterRoom.
     */
    private fun resetState() {
        innerStatus = 0
        nolimitStatus = 0
        innerStatusFlag = 0
        cameraStatus = 0
        enterType = "none"
        coursewareFileType = "empty"
        errCode = ""
        teacherCameraOn = true
        trackingEnabled = false
        enterTimestamp = 0L
        apiErrno = 0
        isBackground = false
        innerEnded = false
        nolimitEnded = false
    }
}
