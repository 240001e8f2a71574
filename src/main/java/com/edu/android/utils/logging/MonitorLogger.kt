/*
 * Writes a message plus optional JSON to Logcat and ALog; info, warn and error also stamp common
 * fields with status 1, 5 or 9 through MonitorReporter and pass the JSON to b_2.a under logType.
 * Logcat output is gated by one shared level, while ALog receives every call. The caller's extra
 * object is modified in place, gaining "des" and, except for debug, the common fields.
 */
package com.edu.android.utils.logging

import android.annotation.SuppressLint
import android.util.Log
import com.bytedance.apm.b_2
import com.ss.android.agilelogger.ALog
import java.io.PrintWriter
import java.io.StringWriter
import org.json.JSONObject

@SuppressLint("LogUsage")
open class MonitorLogger(private val tag: String, private val logType: String) {
    companion object {
        /**
         * Shared by all instances; with Log.WARN (5), debug (3) and info (4) skip Logcat but still
         * reach ALog.
         */
        private var logLevel: Int = Log.DEBUG

        fun setLogLevel(logLevel: Int){
            Companion.logLevel = logLevel
        }
    }

    fun debug(msg: String, extra: JSONObject? = null) {
        val json = (extra ?: JSONObject()).put("des", msg)
        if (logLevel <= Log.DEBUG) Log.d(tag, json.toString())
        ALog.d(tag, json.toString())
    }

    fun info(msg: String, extra: JSONObject? = null) {
        val json = (extra ?: JSONObject())
        if (logLevel <= Log.INFO) Log.i(tag, msg)
        val status = 1
        json.put("des", msg).let {
            reportEvent(it, status)
            b_2.a(logType, it)
            ALog.i(tag, it.toString())

        }
    }

    fun warn(msg: String, extra: JSONObject? = null) {
        val json = (extra ?: JSONObject())
        if (logLevel <= Log.WARN) Log.w(tag, msg)
        val status = 5
        json.put("des", msg).let {
            reportEvent(it, status)
            b_2.a(logType, it)
            ALog.w(tag, it.toString())
        }
    }

    /**
     * Error prints to Logcat at any level; common fields are attached before the stack trace,
     * which is added to the JSON before it is handed on.
     */
    fun error(msg: String, extra: JSONObject?, throwable: Throwable?) {
        val json = (extra ?: JSONObject()).put("des", msg)
        val status = 9
        reportEvent(json, status)
        throwable?.let {
            val stackTrace = stackTraceOf(throwable)
            json.put("stackTrace", stackTrace)
            Log.e(tag, "$msg: $stackTrace")
        } ?: Log.e(tag, msg)

        b_2.a(logType, json)
        throwable?.apply {
            ALog.e(tag, json.toString(), throwable)
        } ?: ALog.e(tag, json.toString())
    }

    private fun reportEvent(extra: JSONObject, status: Int) {
        MonitorReporter.apply {
            extra.attachCommonFields(status)
        }
    }

    private fun stackTraceOf(throwable: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        throwable.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }
}
