// Stand-in for the JS bridge SDK's event sender: native code tells the page of an event (false when there is no
// page to tell).
package com.bytedance.sdk.bridge.js.spec

import android.webkit.WebView
import com.bytedance.sdk.bridge.js.delegate.JsBridgeDelegate
import com.bytedance.sdk.bridge.js.webview.WeakWebViewProxy
import org.json.JSONObject

object JsbridgeEventHelper {
    @JvmStatic
    fun sendEvent(event: String, data: JSONObject?, webView: WebView?): Boolean {
        webView ?: return false
        JsBridgeDelegate.sendEvent(WeakWebViewProxy(webView), event, data)
        return true
    }
}
