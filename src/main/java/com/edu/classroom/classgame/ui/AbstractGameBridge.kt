/*
 * Exposes two asynchronous bridge methods to a page. One fakes a tap by feeding a down and an up
 * touch event into the gesture dispatcher. The other logs an event and passes it to the subclass's
 * logEvent. Both answer the caller with an empty result only after their work has run.
 */
package com.edu.classroom.classgame.ui

import android.view.MotionEvent
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.edu.classroom.base.ui.TouchGestureDispatcher
import org.json.JSONObject

private const val TAG = "GameBridge"

abstract class AbstractGameBridge(private val gestureDetectHelper: TouchGestureDispatcher) {

    @BridgeMethod(
        b = "public",
        c = "ASYNC",
        a = "touchEmptyZone"
    )
    fun touchEmptyZone(
        @BridgeContext context: c,
        @BridgeParam(a = "eventName") eventName: String
    ) {
        // Down and up share the same times and the point (15, 10), so the dispatcher sees a single
        // tap there; each event is recycled only after dispatch, as it must not be used once
        // returned to the pool.
        val downEvent = MotionEvent
            .obtain(200, 300, MotionEvent.ACTION_DOWN, 15f, 10f, 0)
        gestureDetectHelper.dispatchTouchEvent(downEvent)
        downEvent.recycle()
        val upEvent = MotionEvent
            .obtain(200, 300, MotionEvent.ACTION_UP, 15f, 10f, 0)
        gestureDetectHelper.dispatchTouchEvent(upEvent)
        upEvent.recycle()
        context.callback(BridgeResult.createResult())
    }

    @BridgeMethod(
        b = "public",
        c = "ASYNC",
        a = "sendAppLog"
    )
    fun sendAppLog(
        @BridgeContext context: c,
        @BridgeParam(a = "eventName") eventName: String,
        @BridgeParam(a = "params") data: JSONObject
    ) {
        Logger.d(TAG, "sendAppLog eventName = $eventName data = $data")
        logEvent(eventName, data)
        context.callback(BridgeResult.createResult())
    }

    abstract fun logEvent(eventName: String, data: JSONObject)
}
