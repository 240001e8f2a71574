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
}
