/*
 * Sends a MonitorEvent to Logger under the tag ev_new_monitor and then to b_2.a, after adding user
 * id, NTP time and a status to its extra object. setMonitorDepend should run first: until then the
 * id and time are null, and org.json removes a key put with null, so they stay absent.
 */
package com.edu.android.utils.logging

import com.bytedance.apm.b_2
import com.bytedance.common.utility.Logger
import org.json.JSONObject

object MonitorReporter {

    private var monitorDepend: MonitorDepend? = null

    fun setMonitorDepend(newMonitorDepend: MonitorDepend) {
        this.monitorDepend = newMonitorDepend
    }

    fun report(serviceName: String, monitorEvent: MonitorEvent) {
        dispatch(serviceName, monitorEvent, 1)
    }

    // status: 1 = debug, 5 = warn, 9 = error
    private fun dispatch(
        serviceName: String,
        monitorEvent: MonitorEvent,
        status: Int
    ) {
        monitorEvent.extra.attachCommonFields(status)
        // Status values other than 1, 5 and 9 print nothing but are still forwarded below.
        when (status) {
            1 -> Logger.d(
                "ev_new_monitor",
                "service=$serviceName  category=${monitorEvent.category} metric=${monitorEvent.metric} extra=${monitorEvent.extra}"
            )
            5 -> Logger.w(
                "ev_new_monitor",
                "service=$serviceName  category=${monitorEvent.category} metric=${monitorEvent.metric} extra=${monitorEvent.extra}"
            )
            9 -> Logger.e(
                "ev_new_monitor",
                "service=$serviceName  category=${monitorEvent.category} metric=${monitorEvent.metric} extra=${monitorEvent.extra}"
            )
        }
        b_2.a(
            serviceName,
            monitorEvent.category,
            monitorEvent.metric,
            monitorEvent.extra
        )
    }

    /**
     * Overwrites any existing keys of these names.
     */
    fun JSONObject.attachCommonFields(status: Int) {
        put("user_id", monitorDepend?.userId)
        put("ntp_time", monitorDepend?.ntpTime)
        put("service_status", status)
    }
}
