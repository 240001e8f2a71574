package com.bytedance.sdk.bridge.js

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.bridge.model.BridgeContext2
import com.edu.classroom.base.webview.bridge.LifecycleBridgeModule
import com.edu.classroom.base.webview.bridge.LifecycleListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsBridgeManagerTest {

    /**
     * Keeps what setTitle receives so the test can read it; the other overrides do nothing because
     * only setTitle is exercised.
     */
    private class TitleModule : JsBridgeModule() {
        var title: String? = null
        var all: JSONObject? = null
        override fun setTitle(title: String, totalParams: JSONObject?) {
            this.title = title
            all = totalParams
        }
        override fun setSwipeEnabled() {}
        override fun setSwipeDisabled() {}
        override fun close() {}
        override fun onPageVisible(context: BridgeContext2) {}
        override fun onPageInvisible(context: BridgeContext2) {}
    }

    @Test
    fun bridgeUrlIsDispatchedToTheRegisteredModule() {
        val webView = WebView(ApplicationProvider.getApplicationContext())
        val module = TitleModule()
        JsBridgeManager.registerModuleToWebView(module, webView)
        // Encoding lets the JSON's quotes, braces and space travel as one query value; it must
        // decode back to {"title":"Lesson 3","from":"page"}.
        val params = URLEncoder.encode("""{"title":"Lesson 3","from":"page"}""", "UTF-8")
        val url = "bytedance://dispatch?func=setTitle&params=$params&callback_id=7"

        assertTrue(JsBridgeManager.isBridgeUrl(url))
        assertTrue(JsBridgeManager.delegateMessage(webView, url))
        assertEquals("Lesson 3", module.title)
        // "from" is not a setTitle argument, so this proves totalParams carries the full params
        // object and not just the title.
        assertEquals("page", module.all?.optString("from"))

        JsBridgeManager.unregisterModuleFromWebView(module, webView)
        // An https URL with a func query is not treated as a bridge URL.
        assertFalse(JsBridgeManager.isBridgeUrl("https://example.com/?func=setTitle"))
    }

    /** A page's close and load calls reach the classroom's lifecycle listener, as the page is answered. */
    @Test
    fun pageCloseAndLoadReachTheLifecycleListener() {
        val webView = WebView(ApplicationProvider.getApplicationContext())
        val calls = mutableListOf<String>()
        val module = LifecycleBridgeModule()
        module.lifecycleListener = object : LifecycleListener {
            override fun onClose() { calls += "close" }
            override fun onPageLoad() { calls += "pageLoad" }
        }
        JsBridgeManager.registerModuleToWebView(module, webView)

        // These URLs carry no params; the handler name has the "classroom." prefix.
        assertTrue(JsBridgeManager.delegateMessage(webView, "bytedance://dispatch?func=classroom.pageLoad&callback_id=1"))
        assertTrue(JsBridgeManager.delegateMessage(webView, "bytedance://dispatch?func=classroom.close&callback_id=2"))
        // The list order matches the delivery order: pageLoad first, then close.
        assertEquals(listOf("pageLoad", "close"), calls)
    }
}
