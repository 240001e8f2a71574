/*
 * Writes messages to Logcat under a tag when the shared level allows, and also sends each warning
 * to c.a as JSON under a log type.
 */
package com.edu.android.daliketang.audiofollow

import android.annotation.SuppressLint
import android.util.Log
import com.bytedance.framwork.core.monitor.c
import org.json.JSONObject

@SuppressLint("LogUsage")
open class AudioLogger(
    private val tag: String, private val logType: String) {

    companion object {
        /**
         * Shared by every instance and never changed here. At INFO, debug output is skipped
         * because 4 is greater than 3, and warn output is written because 4 is not greater than 5.
         */
        private var logLevel = Log.INFO
    }

    fun debug(msg: String) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg)
        }
    }

    fun warn(msg: String) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, msg)
        }
        // The warning is sent whatever the level check decides, wrapped as {"des": msg}.
        val logJson = JSONObject().put("des", msg)
        c.a(logType, logJson, true)
    }
}
