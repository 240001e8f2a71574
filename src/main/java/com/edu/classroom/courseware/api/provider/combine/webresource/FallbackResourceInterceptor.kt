/*
 * Resolves a request through a chain in which the first non-null response wins. The preloaded
 * lookup applies only to URLs the handler calls cacheable. The Lego cache is used only when
 * legoSwitch is on, keyed by the id from getCwId, and a hit calls markCacheHit(true). The Gecko
 * lookup uses the handler's scene info and calls markFallback with whether it found anything. A
 * null view stops the chain after the first step.
 */
package com.edu.classroom.courseware.api.provider.combine.webresource

import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.base.gecko.GeckoCacheManager
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.WebCacheManager
import com.edu.classroom.courseware.api.provider.keynote.lego.webcache.WebResourceInterceptor as LegoWebResourceInterceptor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 依次从预加载资源、Lego 缓存和 Gecko 离线缓存中查找资源.
 */
class FallbackResourceInterceptor(
    private val handler: WebResourceHandler,
    private val getCwId: () -> String
) : WebResourceInterceptor {
    companion object { @JvmField var patchRedirect: ChangeQuickRedirect? = null }
    /**
     * Each interceptor keeps its own Lego cache lookup, which loadFromCache calls.
     */
    private var cacheProvider = LegoWebResourceInterceptor()

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(view, url), this, patchRedirect, false, 28178)
        // Without a preloaded response and without a view, the result is null.
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as WebResourceResponse?
        } else loadPreloaded(url) ?: view?.run {

            when {
                // getCwId is called only when the switch is on, once per request.
                CoreSettingsManager.getSettings().coursewareSettings()!!.legoSwitch -> {
                    loadFromCache(this, url, getCwId())?.run {
                        // run is inline, so this return leaves shouldInterceptRequest and skips
                        // the Gecko lookup.
                        this@FallbackResourceInterceptor.handler.markCacheHit(true)
                        return this
                    }
                }
                else -> {}
            }

            // Without scene info the result is null and markFallback is not called.
            this@FallbackResourceInterceptor.handler.getSceneInfo()?.let {
                GeckoCacheManager.interceptRequest(it.cacheConfigType, it.scene, this, url)
                    .also { webResource -> this@FallbackResourceInterceptor.handler.markFallback(webResource != null) }
            }
        }
    }

    private fun loadFromCache(view: WebView, url: String?, cwData: String): WebResourceResponse? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(view, url, cwData), this, patchRedirect, false, 28179)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as WebResourceResponse?
        }
        return cacheProvider.interceptRequest(view, url, cwData)
    }

    private fun loadPreloaded(url: String?): WebResourceResponse? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(url), this, patchRedirect, false, 28180)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as WebResourceResponse?
        }
        // Empty URLs and URLs the handler does not call cacheable are never looked up here.
        return if (url.isNullOrEmpty() || !handler.isCacheable(url)) null else  WebCacheManager.loadCachedResponse(url)
    }
}
