/*
 * Declares three reporting calls: a categorized integer event per service, a status-coded monitor
 * event carrying JSON, and a named statistics event carrying JSON.
 */
package com.edu.basecommon.plugincommon.common.widget

import org.json.JSONObject

/**
 * 监控open api代理类
 */
open interface IMonitor {

    fun sendCategoryEvent(
        serviceName: String,
        categoryKey: String,
        value: Int
    )

    /**
     * Monitor 上报
     */
    fun monitorEvent(serviceName: String, status: Int, value: JSONObject)

    /**
     * 统计上报
     */
    fun teaEvent(event: String, value: JSONObject)
}
