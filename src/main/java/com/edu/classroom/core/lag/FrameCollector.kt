/*
 * Counts display frames by chaining Choreographer callbacks: stop() posts a callback that
 * increments frameCount and reposts itself each frame while running is false, and start() sets the
 * flag that ends the chain on the next frame.
 */
package com.edu.classroom.core.lag

import android.view.Choreographer
import javax.inject.Inject

class FrameCollector @Inject constructor() {
    var frameCount: Long = 0
        private set

    // while set, no further frame callback is posted
    private var running: Boolean = false

    fun stop() {
        running = false
        postFrameCallback2()
    }

    fun start() {
        running = true
    }

    private fun postFrameCallback2() {
        Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {

            override fun doFrame(frameTimeNanos: Long) {
                this@FrameCollector.frameCount++
                if (running) return else postFrameCallback2()
            }
        })
    }
}
