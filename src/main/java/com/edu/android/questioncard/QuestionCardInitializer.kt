/*
 * Sets up the question-card web layer at startup. It builds a bridge config, registers a one-shot
 * idle task that may turn on web debugging, and configures the shared WebViewPool2 with a factory
 * that produces QuestionCardWebView instances. preloadUrl defers a pool preload of one URL until
 * the calling thread's message queue goes idle. Both idle handlers return false, so each runs once
 * and is then removed from the queue.
 */
package com.edu.android.questioncard

import android.content.Context
import android.os.Looper
import android.os.MessageQueue
import android.webkit.WebView
import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.e
import com.bytedance.sdk.bridge.js.auth.c
import com.edu.android.common.flavor.AppProperties
import com.edu.android.questioncard.webview.WebViewPool2
import com.edu.android.questioncard.widget.QuestionCardWebView

object QuestionCardInitializer {

    /**
     * Must be called on a thread that has a Looper, because registerIdleHandler uses
     * Looper.myQueue().
     */
    fun initialize(context: Context) {
        initBridge()
        registerIdleHandler()
        initWebView(context)
    }

    private fun initBridge() {
        val bridgeConfig = BridgeConfig.Builder().debug(false).scheme("nativeapp").compatible(true).build()
        e.a(bridgeConfig)
        c.a.a(null)
    }

    private fun registerIdleHandler() {
        Looper.myQueue().addIdleHandler(LocalEnvIdleHandler)
    }

    private fun initWebView(context: Context) {
        val pool = WebViewPool2.createInstance(context)
        pool.setFactory(WebViewFactory)
        pool.setPoolSize(0)
        pool.preload()
    }

    fun preloadUrl(url: String) {
        Looper.myQueue().addIdleHandler(PendingUrlIdleHandler(url))
    }

    private object WebViewFactory : com.bytedance.ttwebview.pool.WebViewFactory<QuestionCardWebView> {

        override fun create(context: Context): QuestionCardWebView {
            return createQcWebView(context)
        }

        fun createQcWebView(context: Context): QuestionCardWebView {
            return QuestionCardWebView(context)
        }
    }

    private object LocalEnvIdleHandler : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            val buildParams = AppProperties.getInstance()
            // Debugging is enabled only when the build channel is exactly "local"; for any other
            // channel the handler does nothing before it is removed.
            if ("local" == buildParams.channel) {
                QuestionCardWebView.enableDebugging(true)
            }
            return false
        }
    }

    private class PendingUrlIdleHandler(
        private val url: String
    ) : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            WebViewPool2.getInstance().preloadUrl(url)
            return false
        }
    }
}
