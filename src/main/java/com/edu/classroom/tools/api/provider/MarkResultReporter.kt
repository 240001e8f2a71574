/*
 * Sends one classroom_mark_service monitoring event whose JSON extra carries the given integer
 * under mark_result. When PatchProxy reports the call as supported, it returns first and nothing
 * is reported.
 */
package com.edu.classroom.tools.api.provider

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

object MarkResultReporter {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun reportMarkResult(result: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(result), this, changeQuickRedirect, false, 45223).isSupported) {
            return
        }
        val extra = JSONObject()
        extra.put("mark_result", result)
        MonitorReporter.monitorEvent("classroom_mark_service", extra)
    }
}
