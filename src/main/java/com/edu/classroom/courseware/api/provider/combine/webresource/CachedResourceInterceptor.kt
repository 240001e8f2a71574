/*
 * Serves a request from a file under the Cocos preload root, found by joining the URL's host and
 * path under that directory. It returns null when preloading is off, the view or URL is missing,
 * or the file is absent or resolves outside the root. For URLs containing "index.html", it reports
 * to the handler and to CocosResourceReporter whether the file was served (0) or not (1).
 */
package com.edu.classroom.courseware.api.provider.combine.webresource

import android.net.Uri
import android.os.Build
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.courseware.api.provider.keynote.FileLayoutUtils
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosResourceReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class CachedResourceInterceptor(private val handler: WebResourceHandler) : WebResourceInterceptor {
    companion object { @JvmField var patchRedirect: ChangeQuickRedirect? = null }
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // A result supported by PatchProxy replaces the whole lookup.
        val patchProxyResult = PatchProxy.proxy(arrayOf(view, url), this, patchRedirect, false, 28177)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as WebResourceResponse?
        }
        // With preloading off, nothing is reported, not even for an entry page.
        if (!CocosPreloader.isPreloadEnabled()) return null
        val isLego = url?.contains("index.html") ?: false
        if (view == null || url.isNullOrEmpty()) return null
        val uri = Uri.parse(url)
        // A host h and a path /p/index.html give the relative path "h//p/index.html" under the
        // root.
        val uriPath = "${uri.host}/${uri.path}"
        val rootDir = CocosPreloader.getCocosRootDir(view.context)
        val cachedFile = File(rootDir, uriPath)
        // The trailing separator keeps a sibling directory whose name starts with the root's name
        // from passing, and the canonical paths reject ".." segments that climb out of the root.
        val rootPath = File(rootDir, "").canonicalPath + File.separator
        if (!cachedFile.exists() || !cachedFile.canonicalPath.startsWith(rootPath)) {
            // A missing entry page is reported as markFallback(false) and offline match 1.
            if (isLego) {
                handler.markFallback(false)
                CocosResourceReporter.reportOfflineMatch(1)
            }
            return null
        }
        var result: WebResourceResponse? = null
        var isHit = true
        try {
            result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The status depends on isIntercept404Enabled; the reason phrase is "OK" in both
                // cases.
                val status = if (CocosPreloader.isIntercept404Enabled()) 404 else 200
                val mimeType = FileLayoutUtils.getMimeType(uri.path)
                WebResourceResponse(mimeType, "utf-8", status, "OK", emptyMap(), cachedFile.inputStream())
            } else {
                val mimeType = FileLayoutUtils.getMimeType(uri.path)
                // Before Lollipop the constructor takes no status or headers.
                WebResourceResponse(mimeType, "", cachedFile.inputStream())
            }
        } catch (e: Exception) {
            // If the response cannot be built, the result stays null and the entry page is
            // reported as a miss.
            isHit = false
        } finally {
            // Runs whether or not opening the file threw, so every entry-page request that reaches
            // a file gets exactly one report.
            if (isLego) {
                handler.markFallback(isHit)
                CocosResourceReporter.reportOfflineMatch(if (isHit) 0 else 1)
            }
        }
        return result
    }
}
