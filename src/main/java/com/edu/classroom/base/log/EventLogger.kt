package com.edu.classroom.base.log

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import org.json.JSONObject

/**
 * A module's classroom events for the monitor: the module is the service, the event name and
 * the status fields (status, then scene) are its category, then the metrics and the log extra.
 */
object EventLogger {

    @JvmStatic
    fun logEvent(module: String, event: String, status: JSONObject?, metric: JSONObject?, scene: JSONObject?, extra: JSONObject?) {
        val category = JSONObject().put("event", event)
        listOfNotNull(status, scene).forEach { json ->
            json.keys().forEach { category.put(it, json.opt(it)) }
        }
        MonitorReporter.monitorEvent(module, category, metric, extra)
    }

    /** A lesson room's event (the older chat section's filter and ban events) with the room's ids and an extra text. */
    @JvmStatic
    fun log(event: String, lessonId: String?, roomId: String?, extra: String?) =
        logEvent("classroom", event, JSONObject().put("lesson_id", lessonId).put("room_id", roomId), null, null, JSONObject().put("extra", extra))
}
