/*
 * Reports bridge call outcomes to the APM agent, using one event name for success and another for
 * failure. Both methods build metrics keyed by the status message with the duration as the value,
 * so status "ok" with 120 gives {"ok":120}. When no IApmAgent service is available, nothing is
 * sent.
 */
package com.bytedance.sdk.bridge.monitor

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.IApmAgent
import org.json.JSONException
import org.json.JSONObject

object MonitorReporter {
    @Throws(JSONException::class)
    fun reportSuccess(
        duration: Int,
        statusMsg: String,
        extraInfo: JSONObject?,
        extraLog: JSONObject
    ) {
        val metrics = JSONObject()
        metrics.put(statusMsg, duration)
        ServiceManager.getService(IApmAgent::class.java)?.monitorEvent(
            "component_bridge_sdk_monitor_success",
            metrics, extraInfo, extraLog
        )
    }

    fun reportFailure(
        duration: Int,
        statusMsg: String,
        extraInfo: JSONObject?,
        extraLog: JSONObject
    ) {
        val metrics = JSONObject()
        metrics.put(statusMsg, duration)
        ServiceManager.getService(IApmAgent::class.java)?.monitorEvent(
            "component_bridge_sdk_monitor",
            metrics, extraInfo, extraLog
        )
    }
}
