/*
 * Counts Choreographer frame callbacks between start and stop, and getFrameCount reads the running
 * total. start resets the count and posts a callback that re-posts itself each frame until stop
 * sets the flag.
 */
package com.edu.classroom.envelope.frame

import android.view.Choreographer
import javax.inject.Inject

class FrameCounter @Inject constructor() {
    private var frameCount: Long = 0
    private var stopped = false

    fun getFrameCount(): Long {
        return frameCount
    }

    fun start() {
        frameCount = 0
        stopped = false
        postFrameCallback()
    }

    fun stop() {
        stopped = true
    }

    // Counts one frame per vsync and keeps re-posting itself until stopped.
    private fun postFrameCallback() {
        Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                // This runs before the flag check, so the frame in which stop is seen is still
                // counted.
                frameCount++
                if (!stopped) {
                    postFrameCallback()
                }
            }
        })
    }
}
