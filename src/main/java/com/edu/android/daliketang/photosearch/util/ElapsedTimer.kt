package com.edu.android.daliketang.photosearch.util

import android.os.Handler
import android.os.Looper

/**
 * Practice stopwatch in whole seconds, counting on from the given start. It is created stopped; start counts on
 * and tells the callback the new total each second, pause stops counting and keeps the total.
 */
class ElapsedTimer private constructor(
    private val onUpdate: (Long) -> Unit,
    private var seconds: Long
) {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            seconds += 1
            onUpdate(seconds)
            handler.postDelayed(this, 1000L)
        }
    }

    fun start() {
        if (running) return
        running = true
        handler.postDelayed(tick, 1000L)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(tick)
    }

    /** Seconds counted so far. */
    fun getTimeCost(): Long = seconds

    companion object {
        fun create(onUpdate: (Long) -> Unit, startSeconds: Long): ElapsedTimer = ElapsedTimer(onUpdate, startSeconds)
    }
}
