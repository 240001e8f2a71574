/*
 * Packs an update widget action's count and force flag into JSON and hands it to MonitorReporter.
 */
package com.edu.android.daliketang.update

import com.edu.android.common.utils.MonitorReporter
import org.json.JSONObject

/**
 * update相关统计上报
 */
object UpdateReporter {
    fun reportWidgetAction(actionName : String, count : Int, isForce : Boolean) {
        val append = JSONObject()
        // The action name is also the JSON key for its count.
        append.put(actionName, count)
        append.put("isForce", isForce)
        MonitorReporter.report("widgets", actionName, append, null, null, null)
    }
}
