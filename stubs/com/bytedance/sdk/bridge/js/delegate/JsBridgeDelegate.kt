// Stand-in for the JS bridge SDK's web view side. A page calls native code either through the JavaScript
// interface JS2NativeBridge.call(message) or by loading a URL of the bridge scheme
// (<scheme>://dispatch?func=<event>&params=<json>&callback_id=<id>); the message is a JSON object with
// "func", "params" and "callback_id". The answer goes back to the page as
// JSBridge.onCallback(callback_id, {"code", "msg", "data"}).
package com.bytedance.sdk.bridge.js.delegate

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.js.BridgeModuleRegistrar
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.spec.BridgeSpec
import com.bytedance.sdk.bridge.js.webview.WeakWebViewProxy
import com.bytedance.sdk.bridge.js.webview.WebViewProxy
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONException
import org.json.JSONObject

object JsBridgeDelegate {
    private val mainHandler = Handler(Looper.getMainLooper())

    var spec = BridgeSpec()

    fun wrapWebView(webView: WebView): WebViewProxy = WeakWebViewProxy(webView)

    fun delegateJavaScriptInterface(proxy: WebViewProxy, lifecycle: Lifecycle?) {
        proxy.addJavascriptInterface(JsInterface(proxy), spec.interfaceName)
    }

    fun scheme(): String =
        com.bytedance.sdk.bridge.e.config?.scheme
            ?: ServiceManager.getService(BridgeService::class.java)?.initBridgeConfig()?.scheme ?: "bytedance"

    fun isBridgeUrl(url: String): Boolean = url.startsWith(scheme() + "://")

    fun delegateMessage(proxy: WebViewProxy, url: String, lifecycle: Lifecycle?): Boolean {
        if (!isBridgeUrl(url)) return false
        val uri = Uri.parse(url)
        val func = uri.getQueryParameter("func") ?: return false
        val params = try {
            JSONObject(uri.getQueryParameter("params") ?: "{}")
        } catch (e: JSONException) {
            JSONObject()
        }
        dispatch(proxy, func, params, uri.getQueryParameter("callback_id"))
        return true
    }

    /** Handles one message of the page; returns false when it is no valid call. */
    fun handleMessage(proxy: WebViewProxy, message: String): Boolean {
        val json = try {
            JSONObject(message)
        } catch (e: JSONException) {
            return false
        }
        val func = json.optString("func")
        if (func.isEmpty()) return false
        dispatch(proxy, func, json.optJSONObject("params") ?: JSONObject(), json.optString("callback_id", null))
        return true
    }

    private fun dispatch(proxy: WebViewProxy, func: String, params: JSONObject, callbackId: String?) {
        val webView = (proxy as? WeakWebViewProxy)?.getWebView()
        BridgeModuleRegistrar.call(func, params, JsCallContext(proxy, webView, callbackId), webView)
    }

    /** Sends an event to the page: JSBridge.onEvent(event, data). */
    fun sendEvent(proxy: WebViewProxy, event: String, data: JSONObject?) {
        val script = "javascript:window.JSBridge && JSBridge.onEvent(${JSONObject.quote(event)}, ${data ?: JSONObject()})"
        runOnMain { proxy.evaluateJavascript(script, null) }
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    private class JsCallContext(
        private val proxy: WebViewProxy,
        override val webView: WebView?,
        private val callbackId: String?
    ) : BridgeContext {
        override val activity: Activity?
            get() = proxy.getActivity()

        override fun callback(result: BridgeResult) {
            if (callbackId.isNullOrEmpty()) return
            val script = "javascript:${spec.callbackFunction}(${JSONObject.quote(callbackId)}, $result)"
            runOnMain { proxy.evaluateJavascript(script, null) }
        }
    }

    private class JsInterface(private val proxy: WebViewProxy) {
        @JavascriptInterface
        fun call(message: String) {
            runOnMain { handleMessage(proxy, message) }
        }
    }
}
