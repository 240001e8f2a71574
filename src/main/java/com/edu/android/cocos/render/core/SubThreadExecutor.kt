/*
 * Moves work off the main thread: calls made on the main looper go to a pool of non-daemon threads
 * named cocos_render, and calls from any other thread run inline.
 */
package com.edu.android.cocos.render.core

import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object SubThreadExecutor {

    private val executor = ThreadPoolExecutor(
        0, Integer.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        object : ThreadFactory {
            override fun newThread(r: Runnable): Thread {
                val thread = Thread(r, "cocos_render")
                thread.isDaemon = false
                return thread
            }

        }
    )

    fun execute(runnable: Runnable) {
        // 在主线程发起的
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(runnable)
        } else {
            // The caller is already off the main thread, so its thread blocks until the runnable
            // finishes.
            runnable.run()
        }
    }
}
