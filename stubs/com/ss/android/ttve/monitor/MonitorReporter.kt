// Stand-in for the VE SDK's monitor (com.ss.android.ttve.monitor.MonitorReporter), a reporting service that can't be
// had: a report (service, key, value) goes to the log; nothing is sent.
package com.ss.android.ttve.monitor

import android.util.Log

object MonitorReporter {
    @JvmStatic
    fun report(service: Int, key: String, value: Long) {
        Log.i("MonitorReporter", "$service $key $value")
    }
}
