/*
 * Sends each feedback submission result as one monitor event, with the code stored under a key
 * chosen by endpoint version.
 */
package com.edu.classroom.feedback.monitor

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import org.json.JSONObject

/**
 * 反馈监控统计
 */
object FeedbackMonitor {

    /**
     * @param isV2 是否是v2接口
     * @param code 反馈结果
     */
    fun reportFeedbackResult(isV2: Boolean, code: Int) {

        val monitorLog = JSONObject()
        // Each event carries exactly one key, so v1 and v2 results stay separate.
        if (isV2) {
            monitorLog.put("feedback_result_v2", code)
        } else {
            monitorLog.put("feedback_result_v1", code)
        }

        MonitorReporter.monitorEvent("classroom_feedback_service", monitorLog)
    }
}
