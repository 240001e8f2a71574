/*
 * Adapts the RTC engine to GestureDetector2: start stores the callback and sets an encoder mode,
 * stop releases the engine, and onResult forwards results to the callback.
 */
package com.edu.classroom.gesture

import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.rtc.api.RtcEngineApi

class RtcGestureDetector(private val rtcManager: RtcEngineApi) : GestureDetector2 {

    private var callback: GestureDetectCallback? = null

    override fun setCallback(callback: GestureDetectCallback?) {
        this.callback = callback
    }

    fun getCallback(): GestureDetectCallback? {
        return callback
    }

    override fun start(callback: GestureDetectCallback) {
        setCallback(callback)
        rtcManager.setVideoEncoderMode(300)
    }

    override fun stop() {
        rtcManager.release()
    }

    override fun onResult(result: IClassroomOnerEngineHandler.DetectResult) {
        // Passes the hand count and the first item's action, or -1 when items is null.
        getCallback()?.onDetected(result.count,result.items?.first()?.action ?: -1)
    }
}
