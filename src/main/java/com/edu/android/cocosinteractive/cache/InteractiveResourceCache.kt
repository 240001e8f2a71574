/*
 * Sets up a single shared web-resource cache for Cocos content. It names the cache folder and maps
 * a request URL to a host-plus-path relative file. It maps a game URL to the directory its zip is
 * unpacked into, and turns each cache result into a prefetch-end monitor event.
 */
package com.edu.android.cocosinteractive.cache

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.edu.android.cocos.render.web.base.WebResourceCache
import com.edu.android.legobase.LegoManager
import com.edu.android.legobase.LegoMonitor
import com.edu.android.legobase.LegoRenderType
import java.io.File

internal object InteractiveResourceCache : WebResourceCache(LegoManager.getApplication() as Context) {

    override fun getCacheFolder(): String {
        return "CocosInteractiveCache"
    }

    override fun calculateWebViewCacheFileRelativePath(webView: WebView?, url: String?): String {
        // A null or empty URL maps to an empty relative path.
        return if (null == url || url.isEmpty()) {
            ""
        } else {
            val parsedUrl = Uri.parse(url)
            parsedUrl.host + File.separator + parsedUrl.path
        }
    }

    override fun calculateUnzipTargetFileRelativePath(
        gameUrl: String,
        downloadUrl: String,
        zipMd5: String,
    ): String {
        val sb = StringBuilder()
        val parsedUrl = Uri.parse(gameUrl)
        sb.append("${parsedUrl.host}${File.separator}")
        val pathSegments = parsedUrl.pathSegments ?: emptyList()
        pathSegments.filterIndexed { index, s ->
            index + 1 != pathSegments.size && !s.contains(".")
        }.forEach { segment ->
            sb.append("${segment}${File.separator}")
        }
        return sb.toString()
    }

    override fun handleCacheResult(success: Boolean, desc: String, e: Exception?) {
        // Success is sent as status 0 and failure as 1, together with desc.
        LegoMonitor.reportPrefetch(
            LegoRenderType.TYPE_COCOS,
            "end",
            if (success) 0 else 1,
            0,
            "",
            "",
            desc
        )
    }
}
