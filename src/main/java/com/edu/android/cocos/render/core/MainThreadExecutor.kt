/*
 * Runs each submitted Runnable asynchronously on the Android main thread by posting it to a
 * Handler bound to the main looper.
 */
package com.edu.android.cocos.render.core

import android.os.Handler
import android.os.Looper

object MainThreadExecutor {
    private val handler = Handler(Looper.getMainLooper())

    fun execute(runnable: Runnable) {
        handler.post(runnable)
    }
}
