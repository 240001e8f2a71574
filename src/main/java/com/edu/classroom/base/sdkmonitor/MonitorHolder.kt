/*
 * Returns the shared monitor instance under the same key that SdkMonitorInitializer registers. It
 * runs that initializer on first use and returns null while it still fails, such as when the
 * device id is empty.
 */
package com.edu.classroom.base.sdkmonitor

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.edu.classroom.base.config.ClassroomConfig2

object MonitorHolder {

    fun getMonitor(): SDKMonitor? {
        if (!SdkMonitorInitializer.isInitialized()) {
            val config = ClassroomConfig2.get()
            SdkMonitorInitializer.init(config)
            if (!SdkMonitorInitializer.isInitialized()) {
                return null
            }
        }
        val monitor = SDKMonitorUtils.getInstance(2206.toString())
        return monitor
    }
}
