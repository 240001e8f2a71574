/*
 * Serves a game's web resources from a local cache and reports how many of its requests were
 * answered from that cache. The cache-validity check runs once, on the first non-empty intercepted
 * URL, using gameUrl, zipSourceUrl and zipSourceMd5, and its result is kept for the life of the
 * view. These three fields must therefore be set before loading begins. Each later request is
 * answered from a cached file when one with a known MIME type exists, and is otherwise left to the
 * network. onFinish sends requestCount, cacheHitCount and the cache verdict to the monitor log.
 */
package com.edu.android.cocos.render.web

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.android.cocos.render.core.RenderManager
import com.edu.android.cocos.render.web.base.Utils
import com.edu.android.cocos.render.web.cache.EGameWebSourceCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject
import java.io.FileInputStream

/**
 * EGame Render webview
 */
class EGameRenderHybridView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : HybridWebView(context, attributeSet) {
    /**
     * Counts every call that reaches the body, including null or empty URLs and requests that end
     * up going to the network.
     */
    private var requestCount = 0
    private var cacheHitCount = 0
    /**
     * Holds the cache verdict, which is only meaningful once hasCalculateCacheState is true.
     */
    private var sourceCacheValid = false
    private var hasCalculateCacheState = false
    internal var gameUrl: String = ""
        set(value) {
            // When the Robust redirect reports the call as supported, the setter returns and the
            // field keeps its old value.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 710).isSupported) {
                return;
            }
            field = value
        }
    internal var zipSourceUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 711).isSupported) {
                return;
            }
            field = value
        }
    internal var zipSourceMd5: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 712).isSupported) {
                return;
            }
            field = value
        }

    override fun innerInterceptRequest(
        view: WebView?, url: String?
    ): WebResourceResponse? {
        var params = arrayOf(view, url)
        var proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 713);
        if (proxy.isSupported) {
            return proxy.result as WebResourceResponse?
        }

        // The count goes up before the URL is checked, so for example 10 calls with 3 empty URLs
        // and 5 cache hits log requestCount "10" and cacheHitCount "5".
        requestCount++
        if (url.isNullOrEmpty()) {
            return null
        }
        // 获取缓存状态
        if (!hasCalculateCacheState) {
            sourceCacheValid = EGameWebSourceCache.hasValidCache(gameUrl, zipSourceUrl, zipSourceMd5)
            hasCalculateCacheState = true
        }
        // 如果没有缓存，就直接请求网络
        if (!sourceCacheValid) {
            return null
        }

        // 尝试获取缓存
        val cacheFile = EGameWebSourceCache.tryGetFileCacheForUrl(view, url)
        if (cacheFile != null) {
            val mimeType: String? = Utils.getMimeType(cacheFile)
            if (mimeType != null) {
                // The hit is counted before the stream is opened, so a file that fails to open
                // still counts as a hit even though null is returned.
                cacheHitCount++
                try {
                    // API 21 and later get an explicit 200 status with empty headers, and older
                    // versions use the three-argument constructor with an empty encoding.
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        WebResourceResponse(
                            mimeType, "utf-8", 200, "OK", emptyMap(), FileInputStream(cacheFile)
                        )
                    } else {
                        WebResourceResponse(mimeType, "", FileInputStream(cacheFile))
                    }
                } catch (th: Exception) {
                    // Returning null hands the request back to HybridWebView, which falls back to
                    // the default WebView loading.
                    return null
                }
            }
        }
        return null
    }

    fun onFinish() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 714).isSupported) {
            return;
        }
        // All values are logged as strings, so a run with no intercepted requests logs
        // requestCount "0".
        RenderManager.getRenderDepend().monitorLog("cocos_render_log", JSONObject().apply {
            put("requestCount", requestCount.toString())
            put("cacheHitCount", cacheHitCount.toString())
            put("sourceCacheValid", sourceCacheValid.toString())
            put("action", "call onFinish")
            put("result", "game end")
            put("url", gameUrl)
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
