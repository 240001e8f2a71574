/*
 * Logs reported errors under the ExceptionMonitor tag and forwards them to a monitor installed
 * through setMonitor; reports made before that are only logged.
 */
package com.edu.classroom.base.sdkmonitor

import com.edu.classroom.base.log.ClassroomLogger

/**
 * 提供设置之前打印日志的Monitor
 */
object ExceptionMonitor {
    private lateinit var monitor: (Throwable?, String?, Map<String, String>?) -> Unit

    fun setMonitor(proxy:(Throwable?, String?, Map<String, String>?) -> Unit) {
        monitor = proxy
    }

    fun report(e: Throwable? = null, s: String? = null, map: Map<String, String>? = null) {
        // Calls with neither a throwable nor text skip logging.
        if (e != null || !s.isNullOrEmpty()) {
            ClassroomLogger("ExceptionMonitor").e(s?: "", e)
        }
        if (::monitor.isInitialized) {
            monitor.invoke(e, s, map)
        }
    }

}
