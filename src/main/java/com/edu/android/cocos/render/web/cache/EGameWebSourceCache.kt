/*
 * Maps an H5 course URL to paths under the web cache folder and logs each cache result through the
 * render monitor. Each override first asks PatchProxy with the shared changeQuickRedirect field.
 * When PatchProxy reports the call as supported, its result is used and the code below is skipped.
 */
package com.edu.android.cocos.render.web.cache

import android.net.Uri
import android.webkit.WebView
import com.edu.android.cocos.render.core.RenderManager
import com.edu.android.cocos.render.web.base.WebResourceCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import org.json.JSONObject

/**
 *Description: 针对web h5课程的缓存关系
 **/
object EGameWebSourceCache : WebResourceCache(RenderManager.getApplication()) {

    /**
     * Patch redirect handed to every PatchProxy call in this object; while it is null the local
     * code runs.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Joins the URL host and URL path with a file separator, so a page's cache path mirrors its
     * address; a null or empty URL gives an empty string.
     */
    override fun calculateWebViewCacheFileRelativePath(webView: WebView?, url: String?): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(webView, url), this, changeQuickRedirect, false, 811)
        if (result.isSupported) {
            return result.result as String
        } else {
            if (url.isNullOrEmpty()) return ""
            val uri = Uri.parse(url)
            return uri.host + File.separator + uri.path
        }
    }

    override fun calculateUnzipTargetFileRelativePath(gameUrl: String, downloadUrl: String, zipMd5: String): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(gameUrl, downloadUrl, zipMd5), this, changeQuickRedirect, false, 812)
        return if (result.isSupported) {
            result.result as String
        } else {
            val cacheFileRelativePath = StringBuilder()
            val uri = Uri.parse(gameUrl)
            cacheFileRelativePath.append(uri.host + File.separator)
            val pathSegments = uri.pathSegments ?: emptyList()
            // Keep only directory segments: drop the last segment and any segment that looks like a file name
            pathSegments.filterIndexed { index, s -> index + 1 != pathSegments.size && !s.contains(".") }
                .forEach { cacheFileRelativePath.append(it + File.separator) }
            cacheFileRelativePath.toString()
        }
    }

    /**
     * The success flag goes to PatchProxy as byte 1 or 0; otherwise one "cocos_render_log" event
     * records the flag as text, the description and, when present, the exception message.
     */
    override fun handleCacheResult(success: Boolean, desc: String, e: Exception?) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (success) 1.toByte() else 0.toByte(), desc, e), this,
                changeQuickRedirect, false, 813).isSupported) {
            return
        } else {
            RenderManager.getRenderDepend().monitorLog("cocos_render_log",
                JSONObject().apply {
                    put("success", success.toString())
                    put("desc", desc)
                    if (e != null)
                        put("exception", e.message.toString())
                    put("msg", "web cache result")
                })
        }
    }

    /**
     * Name of the folder that holds this cache's files, passed to the base cache through this
     * override.
     */
    override fun getCacheFolder(): String {
        return "webCocosCache"
    }
}
