// Stand-in for the JS bridge SDK's call context: the page's activity and web view, and the callback that
// answers the page. Callers name it BridgeContext, BridgeContext2 and (short name) c: one type.
package com.bytedance.sdk.bridge.model

import android.app.Activity
import android.webkit.WebView

interface BridgeContext {
    val activity: Activity?
    val webView: WebView?
    fun callback(result: BridgeResult)
}

typealias BridgeContext2 = BridgeContext

typealias c = BridgeContext
