/*
 * Sends every message to ALog and mirrors it to logcat when the shared level allows. Info, warning
 * and error messages are also reported through MonitorReporter as a JSON object of common fields
 * plus the caller's Bundle. Each instance fixes its tag and report type at construction, while the
 * level lives in the companion and applies to all instances. The companion also exposes the same
 * calls on one lazily created "classroom" logger.
 */
package com.edu.classroom.base.log

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.ss.android.agilelogger.ALog
import org.json.JSONObject
import java.io.PrintWriter
import java.io.StringWriter

/**
 * monitor日志和本地日志统一由ClassroomLogger来记录
 * 将Error/Info/Warn日志统一通过sdkmonitor上报
 * 其他日志为本地实时查看
 */
@SuppressLint("LogUsage")
open class ClassroomLogger(
    private val tag: String,
    private val logType: String
) {

    /**
     * 以"classroom_{tag}"作为logger tag，"classroom_{tag}_log"作为monitor logType
     */
    constructor(tag: String) : this(TAG_PREFIX + tag, TAG_PREFIX + tag + "_log")

    /**
     * Verbose text always reaches ALog but is never reported; at the default INFO level it skips
     * logcat because VERBOSE ranks lower.
     */
    fun v(msg: String) {
        ALog.v(tag, msg)
        if (sLevel <= Log.VERBOSE) {
            Log.v(tag, msg)
        }
    }

    /**
     * Works like v at debug rank: it reaches logcat only after setLevel lowers the threshold to
     * DEBUG or VERBOSE.
     */
    fun d(msg: String) {
        ALog.d(tag, msg)
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, msg)
        }
    }

    /**
     * Builds the text once for ALog and logcat, and separately a JSON copy for the monitor report,
     * which is sent whatever the level.
     */
    fun i(msg: String, extra: Bundle? = null) {
        val message = generateLogMessage(msg, extra)
        ALog.i(tag, message)
        val extraJson = generateExtraJson(msg, extra)
        MonitorReporter.monitorCommonLog(logType, extraJson)
        if (sLevel <= Log.INFO) {
            Log.i(tag, message)
        }
    }

    /**
     * Takes the same path as i; logcat shows warnings at any level up to WARN, including the
     * default.
     */
    fun w(msg: String, extra: Bundle? = null) {
        val message = generateLogMessage(msg, extra)
        ALog.w(tag, message)
        val extraJson = generateExtraJson(msg, extra)
        MonitorReporter.monitorCommonLog(logType, extraJson)
        if (sLevel <= Log.WARN) {
            Log.w(tag, message)
        }
    }

    /**
     * Ignores the level and always writes to logcat; a throwable's printed stack trace is appended
     * to the text and stored under "stackTrace" in the report.
     */
    fun e(msg: String, t: Throwable? = null, extra: Bundle? = null) {
        val message = generateLogMessage(msg, extra)
        val extraJson = generateExtraJson(msg, extra)
        if (t != null) {
            val throwableStr = getStackTrace(t)
            extraJson.put("stackTrace", throwableStr)
            ALog.e(tag, "$message: $throwableStr")
            Log.e(tag, "$message: $throwableStr")
        } else {
            ALog.e(tag, message)
            Log.e(tag, message)
        }
        MonitorReporter.monitorCommonLog(logType, extraJson)
    }

    // The same levels under the names some callers use.
    fun debug(msg: String) = d(msg)

    fun info(msg: String, extra: Bundle? = null) = i(msg, extra)

    fun error(msg: String, t: Throwable? = null, extra: Bundle? = null) = e(msg, t, extra)

    private fun getStackTrace(th: Throwable): String {
        // Collects printStackTrace output in memory; 256 is only the starting buffer size.
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false/*autoFlush*/)
        th.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    /**
     * Appends each Bundle entry as " key=value", so "join" with extra {uid=5} gives "join: uid=5";
     * a null Bundle returns msg unchanged.
     */
    private fun generateLogMessage(msg: String, extra: Bundle?): String {
        if (extra == null) {
            return msg
        }
        return StringBuilder()
            .append(msg)
            .append(":")
            .apply { extra.keySet().forEach { this.append(" $it=${extra.get(it)}") } }
            .toString()
    }

    /**
     * 将公共字段与extra合并成monitor需要的JSONObject
     */
    private fun generateExtraJson(msg: String, extra: Bundle?): JSONObject {
        // Config is read on every call, so these values reflect the state at logging time. Bundle
        // keys are put last, so a key such as "event" replaces the common field of that name.
        val dependency = ClassroomConfig2.get()
        return JSONObject()
            .put("event", msg)
            .put("proto_version", "1.0")
            .put("sdk_version", "3.0.6.1")
            .put("user_id", dependency.accountInfo.userId.invoke())
            .put("room_id", dependency.appName)
            .put("host_id", dependency.appProperty.aid.toString())
            .put("ntp_time", NtpClock.now())
            .put("switch_boe", dependency.networkConfig.boe)
            .put("scene", dependency.channel)
            .put("ntp_error", !NtpClock.isSynced())
            .put("network", NetworkUtils.d(ClassroomConfig2.get().context))
            .put("class_type", dependency.deviceId)
            .put("session_id", QualityMonitor.getSessionId())
            .apply { extra?.keySet()?.forEach { this.put(it, extra.get(it)) } }
    }

    companion object {
        private const val TAG_PREFIX = "classroom_"

        /**
         * Shared by all instances; the default INFO hides v and d output from logcat but not from
         * ALog.
         */
        private var sLevel: Int = Log.INFO
        fun setLevel(level: Int) {
            sLevel = level
        }

        // The classroom's own logger, for the callers that log through the class itself.
        private val classroom by lazy { ClassroomLogger("classroom") }

        /**
         * Each call below forwards to the shared instance, created on first use with the tag
         * "classroom_classroom".
         */
        fun v(msg: String) = classroom.v(msg)

        fun d(msg: String) = classroom.d(msg)

        fun i(msg: String, extra: Bundle? = null) = classroom.i(msg, extra)

        fun w(msg: String, extra: Bundle? = null) = classroom.w(msg, extra)

        fun e(msg: String, t: Throwable? = null, extra: Bundle? = null) = classroom.e(msg, t, extra)

        fun debug(msg: String) = classroom.d(msg)

        fun info(msg: String, extra: Bundle? = null) = classroom.i(msg, extra)

        fun error(msg: String, t: Throwable? = null, extra: Bundle? = null) = classroom.e(msg, t, extra)
    }
}
