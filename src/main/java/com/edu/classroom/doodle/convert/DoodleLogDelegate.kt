/*
 * Forwards all monitor logging and events to a reporter held through a weak reference. If no
 * reporter was given, or it has been collected, the calls are silently dropped, and getTimestamp
 * falls back to System.currentTimeMillis.
 */
package com.edu.classroom.doodle.convert

import android.content.Context
import android.os.Bundle
import com.edu.classroom.doodle.out.MonitorReporter
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 白板日志统一管理类
 */
object DoodleLogDelegate : MonitorReporter {

    /**
     * init must run before this is read, since reading a lateinit property that was never set
     * throws.
     */
    lateinit var appContext: Context
    private var reporterRef: WeakReference<MonitorReporter>? = null

    fun init(context: Context, monitorReporter: MonitorReporter?) {
        this.appContext = context.applicationContext
        // Passing null keeps any previously registered reporter.
        monitorReporter?.let {
            this.reporterRef = WeakReference(it)
        }
    }

    override fun monitorLog(tag: String, message: String) {
        reporterRef?.get()?.monitorLog(tag, message)
    }

    override fun monitorEvent(serviceName: String, extras: Bundle?) {
        reporterRef?.get()?.monitorEvent(serviceName, extras)
    }

    override fun monitorErrorEvent(serviceName: String, throwable: Throwable?, extras: Bundle?) {
        reporterRef?.get()?.monitorErrorEvent(serviceName, throwable, extras)
    }

    override fun monitorService(
        metric: JSONObject?, category: JSONObject?, extras: JSONObject?
    ) {
        reporterRef?.get()?.monitorService(metric, category, extras)
    }

    override fun getTimestamp(): Long = reporterRef?.get()?.getTimestamp() ?: System.currentTimeMillis()
}
