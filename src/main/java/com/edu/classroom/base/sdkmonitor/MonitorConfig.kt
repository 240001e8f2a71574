/*
 * Holds two reporting callbacks, one for status events and one for exceptions, fixed once build
 * copies them from a Builder.
 */
package com.edu.classroom.base.sdkmonitor

import com.edu.classroom.base.config.ClassroomConfigDsl
import org.json.JSONObject

class MonitorConfig private constructor(builder: Builder) {

    // 事件上报实现
    val statusMonitor = builder.statusMonitor
    // 异常监控实现
    val exceptionMonitor = builder.exceptionMonitor

    /**
     * Both callbacks default to lambdas that do nothing, so an unset one silently drops reports.
     */
    @ClassroomConfigDsl
    class Builder {
        // 事件上报实现
        var statusMonitor: (serviceName: String, status: JSONObject?, data: JSONObject?, duration: JSONObject?) -> Unit =
            { _, _, _, _ -> }
        // 异常监控实现
        var exceptionMonitor: (throwable: Throwable?, message: String?, keys: Map<String, String>?) -> Unit =
            { _, _, _ -> }

        fun build() = MonitorConfig(this)
    }
}
