/*
 * Defines a video play reporter. Implementers supply the type, source, logger, speed and lifecycle
 * hooks, while the default methods build JSONObject category and metric payloads and send them as
 * classroom_video_service events through MonitorReporter. Every default payload puts getType() in
 * its category except reportPlayDuration, which sends only a metric with a null category.
 * Implementers decide when each hook fires, and the interface enforces no call order.
 */
package com.edu.classroom.videoreport

import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import org.json.JSONException
import org.json.JSONObject

interface PlayReporter {

    fun getType(): String

    fun getSource(): String

    fun getLogger(): ClassroomLogger

    fun setSpeed(speed: Float)

    fun setSource(source: String)

    fun reportPlayStatus(status: Int)

    /**
     * 准备流程开始
     */
    fun onPrepare()

    /**
     * 准备流程结束
     */
    @Throws(JSONException::class)
    fun reportPrepareResult(status: Int?, duration: Long?) {
        // A null status or duration goes through JSONObject.put, which removes that key, so the
        // field is simply left out of the event.
        val category = JSONObject().put("play_prepare_status_new", status).put("type", getType())
        val metric = JSONObject().put("prepare_success_duration", duration)
        MonitorReporter.reportEvent(
                "classroom_video_service", category, metric)
    }

    /**
     * 首帧上报
     */
    fun reportFirstFrame(status: Int?, duration: Long?) {
        val category = JSONObject()
                .put("play_status_new", status)
                .put("type", getType())
        val metric = JSONObject().put("first_frame_success_duration_new", duration)
        MonitorReporter.reportEvent("classroom_video_service", category, metric)
    }

    /**
     * 播放结果上报
     */
    fun reportPlayResult(status: Int?, play_status: Boolean) {
        // play_status chooses the key. True files status only under play_success_then_error_new.
        // False also calls QualityMonitor.reportVideoPlay(false, status) and files status under
        // play_status_new, the same key reportFirstFrame uses. Neither branch sends a metric.
        if (play_status) {
            val category = JSONObject().put("play_success_then_error_new", status).put("type", getType())
            MonitorReporter.reportEvent(
                    "classroom_video_service", category, null)
        } else {
            QualityMonitor.reportVideoPlay(false, status)
            val category = JSONObject().put("play_status_new", status).put("type", getType())
            MonitorReporter.reportEvent("classroom_video_service", category, null)
        }
    }

    /**
     * 播放结束
     */
    fun onPlayEnd()

    /**
     * 播放时长上报
     */
    fun reportPlayDuration(duration: Long?) {
        val metric = JSONObject().put("play_duration_new", duration)
        MonitorReporter.reportEvent("classroom_video_service", null, metric)
    }

    /**
     * 播放错误
     */
    fun reportPlayError(error_type: Int, error_code: String, error_msg: String, retry: Boolean, retry_count: Int)

    fun onPlayError()

    /**
     * 播放前耗时上报
     */
    fun reportPreDuration(pre_duration: Long?) {
        val category = JSONObject().put("type", getType())
        val metric = JSONObject().put("video_pre_duration", pre_duration)
        MonitorReporter.reportEvent("classroom_video_service", category, metric)
    }

    fun setVideoType(videoType: String)

    fun reportResolution(
            width: Int,
            height: Int,
            bitrate: String
    )

    /**
     * 释放
     */
    fun release()
}
