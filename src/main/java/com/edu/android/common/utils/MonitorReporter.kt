/*
 * Builds monitoring events for EventMonitor. reportCategory wraps one state value in a category
 * object, and reportDuration also adds an elapsed time as a metric. Both hand off to report, which
 * adds user and action details and sends the event. Exceptions in the two wrappers are printed,
 * not thrown.
 */
package com.edu.android.common.utils

import android.os.SystemClock
import com.bytedance.common.utility.Logger
import com.bytedance.framwork.core.monitor.EventMonitor
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

object MonitorReporter {
    @JvmField
    var redirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun reportCategory(service: String, category: String, state: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(service, category, state), null, redirect, true, 2167).isSupported) {
            return
        }
        try {
            val categoryObj = JSONObject()
            categoryObj.put(category, state)
            report(service, category, categoryObj, null, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    @JvmStatic
    fun reportDuration(service: String, category: String, state: Int, startTime: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(service, category, state, startTime), null, redirect, true, 2168).isSupported) {
            return
        }
        // startTime must come from SystemClock.elapsedRealtime; 0 or less counts as unset and
        // nothing is reported. For startTime 1000 and a current clock of 1500, the metric gets
        // <category>_duration = 500.
        if (startTime <= 0) {
            return
        }

        try {
            val categoryObj = JSONObject()
                    .put(category, state)
            val metricObj = JSONObject()
                    .put(category + "_duration", SystemClock.elapsedRealtime() - startTime)
            report(service, category, categoryObj, metricObj, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    @JvmStatic
    fun report(service: String, action: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?, parms: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(service, action, category, metric, extra, parms), null, redirect, true, 2169).isSupported) {
            return
        }
        val categoryObj = category ?: JSONObject()
        val metricObj = metric ?: JSONObject()
        val extraObj = extra ?: JSONObject()
        // An event with neither category nor metric entries gets a placeholder holder:0 category.
        // Null arguments are replaced with new objects, but non-null ones are filled in place, so
        // the caller's JSON is changed.
        if (categoryObj.length() == 0 && metricObj.length() == 0) {
            categoryObj.put("holder", 0)
        }
        val outerJson = JSONObject()

        val accountDepend = ModuleManager.getModule(AccountDepend::class.java)

        extraObj.put("user_id", accountDepend.userId)
        extraObj.put("role", "student")
        extraObj.put("action", action)

        outerJson.put("extra", extraObj)

        // params is added after extraObj was put into outerJson; it still appears in the sent
        // event because outerJson holds the same extraObj instance.
        if (parms != null) {
            extraObj.put("params", parms.toString())
        }
        Logger.d("ev_monitor", "service=$service action=$action category=$categoryObj metric=$metricObj outerJson=$outerJson")
        EventMonitor.monitorEvent(service, categoryObj, metricObj, outerJson)

    }

}
