package com.edu.android.questioncard

import android.content.Context
import android.os.Looper
import android.os.MessageQueue
import android.webkit.WebView
import com.bytedance.sdk.bridge.b
import com.bytedance.sdk.bridge.e
import com.bytedance.sdk.bridge.i
import com.edu.android.common.flavor.AppProperties
import com.edu.android.questioncard.webview.WebViewPool2
import com.edu.android.questioncard.widget.QuestionCardWebView

object QuestionCardInitializer {

    /**
     * The bridge is configured before any web view is created or preloaded.
     */
    fun initialize(context: Context) {
        initBridge()
        registerIdleHandler()
        initWebView(context)
    }

    private fun initBridge() {
        val bridgeConfig = b.a_2().a(false).a("nativeapp").b(true).a()
        e.a(bridgeConfig)
        i.a(null)
    }

    private fun registerIdleHandler() {
        Looper.myQueue().addIdleHandler(LocalEnvIdleHandler)
    }

    private fun initWebView(context: Context) {
        val pool = WebViewPool2.createView(context)
        pool.setFactory(WebViewFactory)
        pool.poolSize = 0
        pool.preload()
    }

    fun preloadUrl(url: String) {
        // Runs once when the calling thread's queue next goes idle. Each call adds its own
        // handler, and the calling thread must have a Looper.
        Looper.myQueue().addIdleHandler(PendingUrlIdleHandler(url))
    }

    private object WebViewFactory : com.bytedance.ttwebview.a.b {

        override fun a(context: Context): WebView {
            return createQcWebView(context)
        }

        fun createQcWebView(context: Context): QuestionCardWebView {
            return QuestionCardWebView(context)
        }
    }

    private object LocalEnvIdleHandler : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            val buildParams = AppProperties.getInstance()
            if ("local" == buildParams.channel) {
                QuestionCardWebView.setDebugMode(true)
            }
            // Returning false removes the handler, so the channel check runs only on the first
            // idle.
            return false
        }
    }

    private class PendingUrlIdleHandler(
        private val url: String
    ) : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            WebViewPool2.getPrefs().preloadUrl(url)
            return false
        }
    }
}
