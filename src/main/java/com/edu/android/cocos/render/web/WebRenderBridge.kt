/*
 * Exposes two asynchronous JS bridge methods, gameCycle and renderFail, to web content. Each one
 * logs the call, hands its argument to an abstract handler that a subclass supplies, and then
 * answers the page with an empty success result. The handler runs before the callback, so an
 * exception thrown by the handler means the page receives no callback.
 */
package com.edu.android.cocos.render.web

import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException

const val TAG = "WebRenderBridge"

/**
 * 抽离出需要回调的接口
 */
abstract class WebRenderBridge {
    @BridgeMethod(a = "gameCycle", b = "public", c = "ASYNC")
    fun gameCycle(@BridgeContext bridgeContext: c, @BridgeParam(a = "eventName") eventName: String) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, eventName), this, changeQuickRedirect, false, 732).isSupported) {
            return;
        }
        Logger.d(TAG, "gameCycle  eventName = $eventName")
        gameCycle(eventName = eventName)
        // The callback is sent only after the subclass handler has returned.
        bridgeContext.callback(BridgeResult.createResult())
    }

    abstract fun gameCycle(eventName: String)

    @BridgeMethod(a = "renderFail", b = "public", c = "ASYNC")
    @Throws(JSONException::class)
    fun renderFail(@BridgeContext bridgeContext: c, @BridgeParam(a = "failType") failType: Int) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, failType), this, changeQuickRedirect, false, 733).isSupported) {
            return;
        }
        Logger.d(TAG, "renderFail failType = $failType ")
        renderFail(failType)
        bridgeContext.callback(BridgeResult.createResult())
    }

    @Throws(JSONException::class)
    abstract fun renderFail(failType: Int)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
