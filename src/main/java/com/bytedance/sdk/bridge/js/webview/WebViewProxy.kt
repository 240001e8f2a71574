/*
 * Abstracts the WebView operations that callers need, so they can work without holding the WebView
 * itself.
 */
package com.bytedance.sdk.bridge.js.webview

import android.app.Activity

interface WebViewProxy {
    fun getActivity(): Activity?
    fun addJavascriptInterface(obj: Any, name: String)
    fun loadUrl(url: String)
    fun evaluateJavascript(script: String, callback: Any?)
    fun getUrl(): String?
}
