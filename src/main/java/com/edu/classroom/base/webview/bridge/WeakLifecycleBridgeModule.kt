/*
 * Singleton variant of the lifecycle bridge that reaches its LifecycleListener through a
 * WeakReference, so holding it here does not keep the listener alive. It answers the same
 * "classroom.close" and "classroom.pageLoad" names as LifecycleBridgeModule. Each time, it
 * notifies the listener if it is still reachable and then returns an empty result.
 */
package com.edu.classroom.base.webview.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import java.lang.ref.WeakReference

/**
 * JsBridge 生命周期模块
 */
object WeakLifecycleBridgeModule {

    private var listenerRef: WeakReference<LifecycleListener>? = null

    /**
     * H5通知客户端，页面可以关闭了
     */
    @BridgeMethod(
            a = "classroom.close",
            b = "public"
    )
    fun close(@BridgeContext bridgeCtx: c) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeCtx), this, WeakLifecycleBridgeModule.changeQuickRedirect, false, 25640).isSupported) {
            return
        }
        listenerRef?.get()?.onClose()
        bridgeCtx.callback(BridgeResult.createResult())
    }

    /**
     * H5通知客户端，页面已可见
     */
    @BridgeMethod(
            a = "classroom.pageLoad",
            b = "public"
    )
    /**
     * The Kotlin name differs, but the annotation makes the bridge route "classroom.pageLoad"
     * here.
     */
    fun onPageVisible(@BridgeContext bridgeCtx: c) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeCtx), this, WeakLifecycleBridgeModule.changeQuickRedirect, false, 25641).isSupported) {
            return
        }
        listenerRef?.get()?.onPageLoad()
        bridgeCtx.callback(BridgeResult.createResult())
    }
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
