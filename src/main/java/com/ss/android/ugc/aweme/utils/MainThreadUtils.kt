/*
 * Helpers that run a block on or off the main thread. postOnMain runs the block inline when there
 * is no delay and the caller is already on the main looper, and otherwise posts it to a
 * main-looper Handler. runInBackground works the other way round: it moves to the executor only
 * when called from the main thread, and otherwise runs inline.
 */
package com.ss.android.ugc.aweme.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import bolts.Task
import java.util.concurrent.ExecutorService

object MainThreadUtils {
    @SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * @param delay in milliseconds
     */
    @JvmStatic
    @JvmOverloads
    fun postOnMain(delay: Long = 0, action: () -> Unit) {
        if (delay <= 0) {
            if (Looper.myLooper() === Looper.getMainLooper()) {
                action()
            } else
                mainHandler.post(action)
        } else {
            mainHandler.postDelayed(action, delay)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun runInBackground(executor: ExecutorService = Task.BACKGROUND_EXECUTOR, action: () -> Unit) {
        if (Looper.myLooper() === Looper.getMainLooper()) {
            Task.call({
                action()
            }, executor)
        } else
            action()
    }
}
