/*
 * Serves a Cocos game's web requests from a local unzipped cache when the cache for the set game
 * URL, zip URL and zip MD5 is valid. The validity check runs once, on the first non-empty request,
 * and a prefetch-hit event is reported once. Later requests reuse that result, so all four fields
 * must be set before loading. Cached files with a known MIME type are streamed back; in every
 * other case the method returns null and leaves the request to the WebView.
 */
package com.edu.android.cocosinteractive.web

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.android.cocos.render.web.base.Utils
import com.edu.android.cocosinteractive.cache.InteractiveResourceCache
import com.edu.android.legobase.LegoMonitor
import com.edu.android.legobase.LegoRenderType
import com.edu.android.legobase.web.LegoWebView
import java.io.FileInputStream

class CocosWebViewClient @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LegoWebView(context, attrs) {

    internal var gameUrl: String = ""

    /**
     * Meaningful only once hasCheckedCache is true; neither flag is reset, so the first result
     * holds for this view.
     */
    private var hasValidCache = false
    private var hasCheckedCache = false
    /**
     * requestCount counts every call, and cacheHitCount counts files with a known MIME type chosen
     * for serving.
     */
    private var requestCount = 0
    private var cacheHitCount = 0

    /**
     * Volatile so a write from one request thread is seen by the others.
     */
    @Volatile
    private var loggedStart = false

    internal var zipSourceUrl: String = ""

    internal var zipSourceMd5: String = ""

    /**
     * Sent as the description of the prefetch-hit report.
     */
    internal var cocosInfo = ""

    override fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // Counted before the empty-URL check, so empty requests are counted too.
        requestCount++
        if (url.isNullOrEmpty()) {
            return null
        }

        if (!hasCheckedCache) {
            hasValidCache =
                InteractiveResourceCache.hasValidCache(gameUrl, zipSourceUrl, zipSourceMd5)
            hasCheckedCache = true
        }
        if (!loggedStart) {
            // The hit flag is 1 for a valid cache and 0 otherwise, sent with the zip URL and MD5.
            LegoMonitor.reportPrefetchHit(
                LegoRenderType.TYPE_COCOS,
                cocosInfo,
                if (hasValidCache) 1 else 0,
                zipSourceUrl,
                zipSourceMd5,
                ""
            )
            loggedStart = true
        }
        if (!hasValidCache) {
            return null
        }
        // The file is found through InteractiveResourceCache's host-plus-path mapping of the URL.
        val file = InteractiveResourceCache.tryGetFileCacheForUrl(view, url)
        if (file != null) {
            val mimeType = Utils.getMimeType(file)
            // A file whose MIME type cannot be found is not served and not counted.
            if (mimeType != null) {
                // Counted before the file is opened, so a failed open still counts as a hit.
                cacheHitCount++
                return try {
                    val inputStream = FileInputStream(file)

                    // API 21 and above use the constructor with status 200, "OK" and no headers.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val responseHeaders: Map<String, String> =
                            emptyMap()
                        WebResourceResponse(mimeType, "utf-8", 200, "OK", responseHeaders, inputStream)
                    } else {
                        // Older versions only take MIME type, encoding and stream; the encoding is
                        // left empty here.
                        WebResourceResponse(mimeType, "", inputStream)
                    }
                } catch (e: Exception) {
                    // If the file cannot be opened, null is returned and the request is not
                    // intercepted.
                    null
                }
            }
        }
        return null
    }

    companion object
}
