// Stand-in for the tools SDK's logger (com.ss.android.ugc.tools.ToolsLogger), outside code that can't be had: lines go
// to the Android log under one tag, debug is off, and the SDK's shared Gson serialises the record models.
package com.ss.android.ugc.tools

import android.util.Log
import com.google.gson.Gson

object ToolsLogger {

    interface Logger {
        fun log(message: String)
        fun i(message: String)
    }

    private const val TAG = "ToolsLogger"

    private val logger = object : Logger {
        override fun log(message: String) {
            Log.d(TAG, message)
        }

        override fun i(message: String) {
            Log.i(TAG, message)
        }
    }

    private val gson = Gson()

    @JvmStatic
    fun isDebug(): Boolean = false

    @JvmStatic
    fun logger(): Logger = logger

    @JvmStatic
    fun getLogger(): Logger = logger

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun getGson(): Gson = gson
}
