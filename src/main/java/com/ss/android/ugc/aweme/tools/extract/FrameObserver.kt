/*
 * Callbacks for extraction start, stop, and each capture with its elapsed milliseconds.
 */
package com.ss.android.ugc.aweme.tools.extract

interface FrameObserver {
    fun onStart()
    fun onCaptured(duration: Long)
    fun onStop()
}
