/*
 * Acts as a singleton facade that forwards module and privilege registration to
 * BridgeModuleRegistrar and WebView message handling to JsBridgeDelegate. Both WebView entry
 * points first wrap the WebView and cast it to WebViewProxy. They catch any Exception, print it
 * and report its stack trace through the optional BridgeService. The object also holds a public
 * callback and two specs that only this object may assign.
 */
package com.bytedance.sdk.bridge.js

import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.BridgeCallback
import com.bytedance.sdk.bridge.annotation.BridgePrivilege
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.delegate.JsBridgeDelegate
import com.bytedance.sdk.bridge.js.spec.BridgeSpec
import com.bytedance.sdk.bridge.js.spec.BridgeSpecRegistry
import com.bytedance.sdk.bridge.js.webview.WebViewProxy

object JsBridgeManager {

    /**
     * Resolved when the object is initialised; the type is nullable, so every report goes through
     * a safe call and is silently skipped when no service is found.
     */
    private val bridgeService = ServiceManager.getService(BridgeService::class.java)

    /**
     * 注册某个Js协议，并设置权限级别
     */
    fun registerPrivilege(event: String, @BridgePrivilege privilege: String) {
        BridgeModuleRegistrar.registerPrivilege(event, privilege)
    }

    /**
     * 业务方扩展bridge模块。
     * @param bridgeModule 需要暴露的bridge模块
     */
    fun registerModule(bridgeModule: Any) {
        BridgeModuleRegistrar.registerModule(bridgeModule)
    }

    /**
     * 支持bridge模块与自定义生命周期绑定
     */
    fun registerModuleLifecycle(bridgeModule: Any, lifecycle: Lifecycle) {
        BridgeModuleRegistrar.registerModuleWithLifecycle(bridgeModule, lifecycle, null)
    }

    /**
     * 在WebView中注册并暴露bridge模块。
     */
    fun registerModuleToWebView(bridgeModule: Any, webView: WebView) {
        BridgeModuleRegistrar.registerModuleToWebView(bridgeModule, webView)
    }

    fun unregisterModuleFromWebView(bridgeModule: Any, webView: WebView) {
        BridgeModuleRegistrar.unregisterModuleFromWebView(bridgeModule, webView)
    }

    /**
     * 代理WebView的JavaScript接口，并与传入的生命周期绑定；失败时上报错误信息
     */
    @JvmOverloads
    fun delegateJavaScriptInterface(webView: WebView, lifecycle: Lifecycle? = null) {
        try {
            // The cast throws ClassCastException if the wrapper is not a WebViewProxy; the catch
            // below turns that into a report rather than a crash.
            val proxy = JsBridgeDelegate.wrapWebView(webView) as WebViewProxy
            JsBridgeDelegate.delegateJavaScriptInterface(proxy, lifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.reportErrorInfo("JsBridgeManager", "delegateJavaScriptInterface ${Log.getStackTraceString(e)}")
        }
    }

    /**
     * 查询url是否匹配bridge的标准，返回true表示这个url符合bridge的标准
     */
    fun isBridgeUrl(url: String): Boolean = JsBridgeDelegate.isBridgeUrl(url)

    /**
     * 交由bridge处理消息，处理失败时返回false
     */
    @JvmOverloads
    fun delegateMessage(webView: WebView, url: String, lifecycle: Lifecycle? = null): Boolean {
        try {
            // Any exception from wrapping, casting or delegating ends in the report and a false
            // result, so callers cannot tell a thrown failure from a false returned by the
            // delegate.
            return JsBridgeDelegate.delegateMessage(JsBridgeDelegate.wrapWebView(webView) as WebViewProxy, url, lifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.reportErrorInfo("JsBridgeManager", "delegateMessage ${Log.getStackTraceString(e)}")
        }
        return false
    }

    /**
     * Readable and writable from anywhere, unlike the two specs below.
     */
    var callback: BridgeCallback<String>? = null

    /**
     * Visible outside, but its setter is private to this object.
     */
    var jsSpec: BridgeSpec? = null
        private set

    var specRegistry: BridgeSpecRegistry? = null
        private set
}
