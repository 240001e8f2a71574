package com.edu.classroom.base.monitor

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import org.json.JSONObject

/**
 * Reports of the classroom's services to the SDK monitor, through MonitorReporter.
 */
object EventMonitor {

    /** a duration of a launch step, in milliseconds, under the service's name */
    @JvmStatic
    fun reportDetailLaunch(serviceName: String, duration: Long) {
        MonitorReporter.monitorDuration(serviceName, null, JSONObject().put("duration", duration))
    }

    /** a status of the service, with its extra values */
    @JvmStatic
    fun reportServiceStatus(serviceName: String, status: Int, extra: Map<String, Any?>?) {
        MonitorReporter.monitorStatus(serviceName, status, extra?.let { JSONObject(it) })
    }

    /**
     * an event of one of the classroom's services, reported under "service_event": its category values, its metrics,
     * and its extra values with those of the log beside them
     */
    @JvmStatic
    fun reportServiceEvent(service: String, event: String, category: JSONObject?, metric: JSONObject?,
                           extra: JSONObject?, logExtra: JSONObject?) {
        val values = JSONObject()
        listOfNotNull(extra, logExtra).forEach { json -> json.keys().forEach { values.put(it, json.opt(it)) } }
        MonitorReporter.reportEvent(if (service.isEmpty()) event else "${service}_$event", category ?: JSONObject(), metric, values)
    }

    /** an event of the lesson, with its extra values */
    @JvmStatic
    fun reportLessonEvent(event: String, extra: Map<String, Any?>?) {
        MonitorReporter.reportEvent(event, extra = extra?.let { JSONObject(it) })
    }

    /** an error of the lesson: its code as the status of "lesson_error", with its extra values */
    @JvmStatic
    fun reportLessonError(errorCode: Int, extra: Map<String, Any?>?) {
        MonitorReporter.monitorStatus("lesson_error", errorCode, extra?.let { JSONObject(it) })
    }
}
