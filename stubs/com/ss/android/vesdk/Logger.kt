// Stand-in for the VE SDK's logger (com.ss.android.vesdk.Logger), outside code that can't be had: a line to the log.
package com.ss.android.vesdk

import android.util.Log

object Logger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }
}
