/*
 * Keeps caches of QuestionCardWebView instances, one pool per ID, shared through a static map
 * keyed by that ID. obtain hands out the most recently cached view. recycleView either caches a
 * view or passes it to WebViewPool2. destroy detaches bridge modules from each cached view,
 * returns the views to WebViewPool2, drops the pool from the map and stops it caching. A later
 * getInstance with the same ID then creates a fresh pool.
 */
package com.edu.android.questioncard.webview

import androidx.annotation.IdRes
import com.bytedance.article.common.monitor.stack.b
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.questioncard.widget.QuestionCardWebView

class WebViewPool(@IdRes private val cacheId: Int) {

    companion object {
        private val instances = HashMap<Int, WebViewPool>()

        fun getInstance(@IdRes id: Int): WebViewPool {
            var pool = instances[id]
            if (null == pool) {
                pool = WebViewPool(id)
                instances[id] = pool
            }
            return pool
        }

        private fun removeInstance(@IdRes id: Int) {
            val pool = instances.remove(id)
            assert(pool?.webViews?.isEmpty() ?: true)
        }
    }

    private val webViews = mutableListOf<QuestionCardWebView>()
    private var recyclable = true
    private val recycler = WebViewPool2.getInstance()

    @Synchronized
    fun obtain(): QuestionCardWebView? = if (recyclable) webViews.takeIf { it.isNotEmpty() }?.removeAt(webViews.size - 1) else null

    @Synchronized
    fun recycleView(webView: QuestionCardWebView) {
        // A view whose bridge method has timed out is never cached; it goes to the shared
        // recycler, as does every view returned after destroy.
        if (recyclable && !webView.bridgeMethod.isTimedOut) {
            webViews.add(webView)
        } else {
            recycler.recycle(webView)
        }
    }

    @Synchronized
    fun destroy() {
        webViews.forEach { webView ->
            try {
                val methods = webView.bridgeMethod
                methods?.let {
                    JsBridgeManager.unregisterModuleFromWebView(methods, webView)
                    methods.setWebView(null)
                }
            } catch (e: Exception) {
                b.a("destroy qcwebview cache")
            }
            recycler.recycle(webView)
        }
        // The list must be emptied before removeInstance, which asserts that the removed pool
        // holds no views.
        webViews.clear()

        removeInstance(cacheId)

        // After this, recycleView on this instance forwards every view to WebViewPool2 and obtain
        // always returns null.
        recyclable = false
    }
}
