/*
 * Implements WebViewProxy over a weakly held WebView, forwarding each call to it while it is still
 * reachable. Once the WebView has been collected, the getters return null and the other calls do
 * nothing.
 */
package com.bytedance.sdk.bridge.js.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.webkit.ValueCallback
import android.webkit.WebView
import java.lang.ref.WeakReference

class WeakWebViewProxy(webview: WebView) : WebViewProxy {
    private val webViewRef = WeakReference(webview)

    @JvmName("getWebView")
    fun getWebView(): WebView? = webViewRef.get()

    override fun getActivity(): Activity? {
        val context = webViewRef.get()?.context
        // Returns null when the view's context is not an Activity itself, for example when the
        // context is a wrapper around one.
        return context as? Activity
    }

    override fun getUrl(): String? {
        return webViewRef.get()?.url
    }

    override fun loadUrl(url: String) {
        webViewRef.get()?.loadUrl(url)
    }

    @TargetApi(24)
    override fun evaluateJavascript(script: String, callback: Any?) {
        // The untyped callback is passed on only if it is a ValueCallback; any other value, or
        // null, means the script's result is discarded.
        if (callback is ValueCallback<*>) {
            @Suppress("UNCHECKED_CAST")
            webViewRef.get()?.evaluateJavascript(script, callback as ValueCallback<String>)
        } else {
            webViewRef.get()?.evaluateJavascript(script, null)
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(obj: Any, name: String) {
        webViewRef.get()?.addJavascriptInterface(obj, name)
    }
}
