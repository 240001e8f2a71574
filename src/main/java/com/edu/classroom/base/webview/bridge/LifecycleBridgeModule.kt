/*
 * Relays the page's close and pageLoad bridge calls to an optional LifecycleListener held on each
 * instance. Each method first lets Robust's PatchProxy take the call. If the proxy does not take
 * it, the method notifies the listener when one is set and then always answers the page with an
 * empty BridgeResult.
 */
package com.edu.classroom.base.webview.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * JsBridge 生命周期模块
 */
class LifecycleBridgeModule {

    /**
     * Must be assigned before the page calls for the listener to hear them; while null, both calls
     * are still answered but nobody is notified.
     */
    var lifecycleListener: LifecycleListener? = null

    /**
     * H5通知客户端，页面可以关闭了
     */
    @BridgeMethod(
            a = "classroom.close",
            b = "public"
    )
    fun close(@BridgeContext bridgeCtx: c) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeCtx), this, LifecycleBridgeModule.changeQuickRedirect, false, 25637).isSupported) {
            return
        }
        lifecycleListener?.onClose()
        bridgeCtx.callback(BridgeResult.createResult())
    }

    /**
     * H5通知客户端，页面已可见
     */
    @BridgeMethod(
            a = "classroom.pageLoad",
            b = "public"
    )
    fun pageLoad(@BridgeContext bridgeCtx: c) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeCtx), this, LifecycleBridgeModule.changeQuickRedirect, false, 25638).isSupported) {
            return
        }
        lifecycleListener?.onPageLoad()
        bridgeCtx.callback(BridgeResult.createResult())
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
