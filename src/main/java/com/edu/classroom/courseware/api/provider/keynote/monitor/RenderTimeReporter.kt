/*
 * Sends one image render time to MonitorReporter, tagged with the render strategy and the given
 * file type.
 */
package com.edu.classroom.courseware.api.provider.keynote.monitor

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import org.json.JSONObject

/**
 * 图片渲染耗时上报
 * 事件名：classroom_courseware_service
 * 事件值（duration）：courseware_show_success_image_render_time
 */
object RenderTimeReporter {
    /**
     * renderTime is sent as given, with no range check.
     */
    fun reportRenderTime(fileType: Int, renderTime: Long) {
        val duration = JSONObject()

        duration.put("courseware_show_success_" + "image" + "_render_time", renderTime)
        MonitorReporter.monitorEvent("classroom_courseware_service", JSONObject().apply {
            put("courseware_show_success_render_strategy", "image")
            put("courseware_show_success_render_file_type", fileType)
        }, duration, null)
    }
}
