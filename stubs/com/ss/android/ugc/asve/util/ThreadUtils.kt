// Stand-in for the recorder SDK's thread helper (com.ss.android.ugc.asve.util), outside code that can't be had: runs a
// block on the main thread (at once when called there, else posted to the main looper). Called members only.
package com.ss.android.ugc.asve.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val main = Handler(Looper.getMainLooper())

    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }
}
