/*
 * Turns Gecko lifecycle outcomes into monitor events under the one service name
 * classroom_gecko_service, with the status placed in a category JSON object. Init and intercept
 * results are first written to GeckoLogger as a Bundle. Update results are not logged and carry
 * group, channel and version in a metric object instead. Callers in this package pass init
 * statuses 0 through 4, each from a different point in the update flow.
 */
package com.edu.classroom.base.gecko

import android.os.Bundle
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

object GeckoMonitor {
    fun reportInitResult(status: Int) {
        if (PatchProxy.proxy(arrayOf(status), this, changeQuickRedirect, false, 23500).isSupported) {
            return
        }
        GeckoLogger.i("gecko_init_result", Bundle().apply {
            putInt("status", status)
        })
        val category = JSONObject().apply {
            put("gecko_init_result", status)
        }
        // The two nulls leave the third and fourth arguments unset, while reportUpdateResult fills
        // the fourth with its metric.
        MonitorReporter.monitorEvent("classroom_gecko_service", category, null, null)
    }

    fun reportUpdateResult(result: Int, group: String, channel: String?, version: Long) {
        if (PatchProxy.proxy(arrayOf(result, group, channel, version), this, changeQuickRedirect,
                        false, 23501).isSupported) {
            return
        }
        val category = JSONObject().apply {
            put("gecko_update_result", result)
        }
        val metric = JSONObject().apply {
            put("group", group)
            // A null channel is stored as an empty string, so the metric always has the key.
            put("channel", channel ?: "")
            put("version", version)
        }
        MonitorReporter.monitorEvent("classroom_gecko_service", category, null, metric)
    }

    fun reportInterceptResult(status: Int) {
        if (PatchProxy.proxy(arrayOf(status), this, changeQuickRedirect, false, 23502).isSupported) {
            return
        }
        GeckoLogger.i("gecko_intercept_result", Bundle().apply {
            putInt("status", status)
        })
        val category = JSONObject().apply {
            put("gecko_intercept_result", status)
        }
        // Uses the shorter overload with the category alone.
        MonitorReporter.monitorEvent("classroom_gecko_service", category)
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
