/*
 * Sends status, duration, event and log reports to the monitor from MonitorHolder, and skips that
 * step when getMonitor returns null. JSON arguments are shallow-copied before they are handed on,
 * so the receiver does not share the caller's top-level objects, though nested values are still
 * shared. Events also go to the configured qualityConfig statusMonitor.
 */
package com.edu.classroom.base.sdkmonitor

import com.edu.classroom.base.config.ClassroomConfig2
import org.json.JSONObject

object MonitorReporter {

    /**
     * 上报业务的SDKMonitor
     * @param serviceName event name
     * @param status status
     * @param data status 分类
     */
    fun monitorStatus(serviceName: String, status: Int, data: JSONObject?) {
        monitorStatusAndDuration(serviceName, status, copyJson(data), null)
    }

    /**
     * 上报业务的SDKMonitor
     * @param serviceName event name
     */
    fun monitorDuration(serviceName: String, data: JSONObject?, duration: JSONObject?) {
        // Duration reports are sent with status 0.
        monitorStatusAndDuration(serviceName, 0, copyJson(data), copyJson(duration))
    }

    /**
     * 上报业务的SDKMonitor
     * @param serviceName event name
     * @param status status
     * @param data 分类环境信息
     * @param duration 融合环境信息
     */
    fun monitorStatusAndDuration(serviceName: String, status: Int, data: JSONObject?, duration: JSONObject?) {
        MonitorHolder.getMonitor()?.monitorStatusAndDuration(serviceName, status, copyJson(data), copyJson(duration))
    }

    /**
     * 上报质量、交互事件
     */
    fun monitorEvent(serviceName: String, data: JSONObject? = null, duration: JSONObject? = null, extra: JSONObject? = null) {
            reportEvent(serviceName, data, duration, extra)
    }

    /**
     * The class_type and scene keys are put into the caller's own data object, not a copy, and
     * only when data is non-null.
     */
    fun reportEvent(serviceName: String, data: JSONObject? = null
                            , duration: JSONObject? = null, extra: JSONObject? = null) {

        // 上报 class_type 与 scene
        data?.put("class_type", ClassroomConfig2.get().deviceId)
                ?.put("scene", ClassroomConfig2.get().channel)

        MonitorHolder.getMonitor()?.monitorEvent(serviceName, copyJson(data), copyJson(duration), copyJson(extra))
        // Unlike the call above, this callback gets the original objects, including the added
        // keys.
        ClassroomConfig2.get().qualityConfig.statusMonitor.invoke(serviceName, data, duration, extra)
    }

    /**
     * 上报日志埋点
     * @param logType 日志类型
     */
    fun monitorCommonLog(logType: String, data: JSONObject?) {
        //发送sdkmonitor监控
        MonitorHolder.getMonitor()?.monitorCommonLog(logType, copyJson(data))
    }

    /**
     * Returns null for null input; otherwise copies each top-level key into a fresh JSONObject.
     */
    private fun copyJson(oldData : JSONObject?) : JSONObject? {
        return oldData?.let {
            val copyData = JSONObject()
            val keys = it.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                copyData.put(key, it.get(key))
            }
            copyData
        }
    }

}
