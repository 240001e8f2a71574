/*
 * Wraps the WebView monitoring library behind three static entry points. initMonitor hands the
 * Application to HybridMonitor, configureWebViewMonitor builds and submits a monitor config, and
 * setEnabled forwards an on/off flag. Each entry point first asks Robust's PatchProxy whether an
 * installed patch replaces it, and passes Booleans as Bytes 1 or 0.
 */
package com.edu.android.daliketang.browser.monitor

import android.app.Application
import com.bytedance.android.monitor.HybridMonitor
import com.bytedance.android.monitor.webview.a_2
import com.bytedance.android.monitor.webview.c_2
import com.bytedance.android.monitor.webview.h
import com.bytedance.android.monitor.webview.i
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object WebViewMonitor {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun initMonitor(application: Application) {
        if (PatchProxy.proxy(
            arrayOf<Any?>(application),
            this,
            changeQuickRedirect,
            false,
            3702
        ).isSupported
        ) {
            return
        }
        HybridMonitor.getInstance().init(application)
    }

    @JvmStatic
    fun configureWebViewMonitor(nativeInject: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (nativeInject) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                3703
            ).isSupported
        ) {
            return
        }
        // The config object comes from i.a().c(), has its values set by one chained call sequence,
        // and is handed back through i.a().a. The class-name array holds only SSWebView's fully
        // qualified name, and nativeInject is passed through unchanged.
        val config: c_2.a_2 = i.a().c()
        config.a(h() as a_2)
            .a(arrayOf("com.edu.android.daliketang.browser.webview.SSWebView")).a(nativeInject).b(true)
        i.a().a(config)
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(
            arrayOf<Any?>((if (enabled) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            3704
        ).isSupported
        ) {
            return
        }
        i.a().a(enabled)
    }
}
