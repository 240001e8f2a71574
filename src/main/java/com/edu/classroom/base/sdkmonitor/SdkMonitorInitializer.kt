/*
 * Sets up the monitor library from the classroom config. It builds the device and app header,
 * registers settings and report endpoints under one key, starts the monitor and passes the
 * configured exception monitor to ExceptionMonitor. initialized turns true only after all of that,
 * and MonitorHolder reads it to decide whether to call init.
 */
package com.edu.classroom.base.sdkmonitor

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.edu.classroom.base.config.ClassroomConfig2
import org.json.JSONObject

object SdkMonitorInitializer {

    /**
     * Volatile, so a value written on one thread is seen by isInitialized on others.
     */
    @Volatile
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun init(classroomConfig: ClassroomConfig2) {
        val deviceId = classroomConfig.appProperty.deviceId.invoke()
        if (deviceId.isEmpty()) {
            // 若没有设备id，则直接不初始化
            return
        }

        val aid = classroomConfig.appProperty.aid
        val param = JSONObject().apply {
            put("device_id", classroomConfig.appProperty.deviceId.invoke())
            put("host_aid", aid)
            put("sdk_version", "3.0.6.1")
            put("channel", classroomConfig.appProperty.channel)
            put("app_version", classroomConfig.appProperty.appVersion)
            put("update_version_code", classroomConfig.appProperty.appType)
        }
        // This is the same key MonitorHolder uses to look the instance up.
        var key = 2206.toString()

        // Endpoints are registered for the key before initMonitor runs.
        SDKMonitorUtils.setConfigUrl(
            key,
            arrayListOf(
                "https://mon.snssdk.com/monitor/appmonitor/v2/settings",
                "https://monsetting.toutiao.com/monitor/appmonitor/v2/settings"
            )
        )
        SDKMonitorUtils.setDefaultReportUrl(
            key,
            arrayListOf(
                "https://mon.snssdk.com/monitor/collect/",
                "https://mon.toutiao.com/monitor/collect/",
                "https://mon.toutiaocloud.com/monitor/collect/",
                "https://mon.toutiaocloud.net/monitor/collect/"
            )
        )
        SDKMonitorUtils.initMonitor(classroomConfig.context.applicationContext, key, param, MonitorCallbacks())
        ExceptionMonitor.setMonitor(classroomConfig.qualityConfig.exceptionMonitor)
        // An early return for an empty device id leaves this false, so the next getMonitor call
        // retries.
        initialized = true
    }

    class MonitorCallbacks : SDKMonitor.b {

        override fun a(): String? = null

        override fun b(): MutableMap<String, String> = LinkedHashMap()
    }
}
