/*
 * Sets up the JS bridge that web pages call and registers the native modules they can reach.
 * initBridge reads the classroom settings once. Only when networkClient() is true does it build a
 * BridgeConfig and run the extra library setup and module registration. Installing
 * UrlHostAuthChecker and registering JsBridgeModule happen on every call.
 */
package com.edu.classroom.base.webview

import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.e
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.auth.c
import com.bytedance.sdk.bridge.js.auth.d
import com.bytedance.sdk.bridge.js.auth.i
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.webview.bridge.JsBridgeModule
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object WebViewBridgeInitializer {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun initBridge() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25602).isSupported) {
            return
        }
        // Builds a non-debug config with the "nativeapp" scheme and compatible mode off, and hands
        // it to the library before any module below is registered.
        if (ClassroomConfig2.get().settings.networkClient()) {
            val config = BridgeConfig.Builder()
                    .debug(false)
                    .scheme("nativeapp")
                    .compatible(false)
                    .build()
            e.a(config)
            com.bytedance.sdk.bridge.js.b.a_2.a.a(true)
            com.bytedance.sdk.bridge.js.b.a_2.a.a().add(d.a)
            c.a.a(null)
            JsBridgeManager.registerModule(com.bytedance.sdk.bridge.js.auth.e.a().a(i.a()))
        }
        com.bytedance.sdk.bridge.js.auth.e.a().a(UrlHostAuthChecker())
        JsBridgeManager.registerModule(JsBridgeModule)
    }
}
