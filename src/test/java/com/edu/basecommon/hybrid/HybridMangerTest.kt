package com.edu.basecommon.hybrid

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.auth.c
import com.bytedance.sdk.bridge.js.b
import com.bytedance.sdk.bridge.model.BridgeContext2
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The bridge setup of HybridManger: once it runs, a page may call "protected" methods only from a
 * host of the app's list (or a subdomain), while "public" ones answer every page.
 */
@RunWith(RobolectricTestRunner::class)
class HybridMangerTest {

    /**
     * Records the name of each method that actually runs, in call order, so blocked calls leave no
     * trace.
     */
    class PageModule {
        val called = ArrayList<String>()

        @BridgeMethod(a = "test.userInfo", b = "protected")
        fun userInfo(@BridgeContext context: BridgeContext2) {
            called.add("userInfo")
        }

        @BridgeMethod(a = "test.ping", b = "public")
        fun ping(@BridgeContext context: BridgeContext2) {
            called.add("ping")
        }
    }

    /**
     * Only the host list shapes the outcome; every other answer is a fixed value.
     */
    private class Depend : BridgeDepend {
        override fun sendLog(event: String, params: JSONObject?) {}
        override fun reportMonitor(service: String?, category: JSONObject?, metrics: JSONObject?, extraLog: JSONObject?, action: String?) {}
        override fun isLoggedIn(context: Context) = false
        override fun logout(activity: Activity) {}
        override fun openUrl(url: String) {}
        override fun getHostList() = listOf("learning.example")
        override fun getAid() = 1
        override fun getAppName() = "app"
        override fun getAppVersion() = "1.0"
        override fun getUserId() = "0"
        override fun getAppChannel() = "local"
    }

    /**
     * Runs after the test even when an assertion fails, so the calls below always run.
     */
    @After
    fun tearDown() {
        b.a_2.a.a(false)
        b.a_2.a.a().clear()
        c.a.a(null)
    }

    @Test
    fun protectedMethodsAnswerOnlyPagesOfTheAppsHosts() {
        // The depend is set before initBridgeSDK runs, so the setup uses this host list.
        HybridManger.bridgeDepend = Depend()
        HybridManger().initBridgeSDK()
        val webView = WebView(ApplicationProvider.getApplicationContext())
        val module = PageModule()
        JsBridgeManager.registerModuleToWebView(module, webView)

        // Each dispatch below is judged against the page most recently loaded in the WebView.
        webView.loadUrl("https://www.learning.example/course")
        JsBridgeManager.delegateMessage(webView, "bytedance://dispatch?func=test.userInfo")
        webView.loadUrl("https://other.example/page")
        // Protected call from a host outside the list: it does not run, so "userInfo" appears only
        // once.
        JsBridgeManager.delegateMessage(webView, "bytedance://dispatch?func=test.userInfo")
        // Public call from the same outside host: it runs and adds "ping".
        JsBridgeManager.delegateMessage(webView, "bytedance://dispatch?func=test.ping")

        assertEquals(listOf("userInfo", "ping"), module.called)
        // Takes the module off the WebView so it is not left registered after the test.
        JsBridgeManager.unregisterModuleFromWebView(module, webView)
    }
}
