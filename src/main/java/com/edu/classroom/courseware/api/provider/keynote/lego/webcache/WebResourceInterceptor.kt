/*
 * Answers WebView requests for known CDN URLs with files from a local lego directory.
 * extractCdnPath strips the scheme and a matching host prefix to get a relative path, which is
 * resolved under CocosPreloader.getLegoDir for dirName. The result is served only if it stays
 * inside that directory and the file exists. Any other case returns null, meaning no local file is
 * served.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.webcache

import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.keynote.FileLayoutUtils
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import java.io.IOException

class WebResourceInterceptor {
    /**
     * Default regex fragments, joined by "|" into one alternation; they are used only when the
     * settings supply no legoInterceptPrefixes.
     */
    private val hostPatterns = listOf<String>(
        "img.staging-cdn.example/",
        "n3-media.images-cdn.example/",
        "wb-bank-store.learning-cdn.example/",
        "n(1|3|6)-media.images-cdn.example/(img|edit|hd)/",
        "s(6|3)-static.static-cdn.example/img/",
        "bank-store.edu-cdn.example/(edit|personal|hd)/",
        "video.staging-cdn.example/obj/video-staging-v-",
        "n6-media.images-cdn.example/obj/public-media/"
    )

    fun interceptRequest(view: WebView?, url: String?, dirName: String?): WebResourceResponse? {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(view, url, dirName), this, redirectPatch,
                    false, 28978)
            if (patchResult.isSupported) {
                return patchResult.result as WebResourceResponse?
            }
        }
        if (url.isNullOrEmpty() || view == null) {
            return null
        }
        // An empty path means the URL matched no prefix, or nothing followed the prefix.
        val cdnPath = extractCdnPath(url)
        if (cdnPath.isEmpty()) {
            return null
        }
        if (dirName == null || dirName.isEmpty()) {
            return null
        }
        val dir = CocosPreloader.getLegoDir(view.context, dirName)
        val file = File(dir, cdnPath)
        // Canonical paths are compared, so a path such as "../x" that resolves outside the lego
        // directory is not served.
        if (!isWithinDir(File(dir, ""), file)) {
            return null
        }
        if (!file.exists()) {
            return null
        }
        // Any exception while opening the stream or building the response gives null.
        return try {
            val inputStream = TimedFileInputStream(cdnPath, file)
            val webViewResponse = com.bytedance.falconx.c.b.a(
                    FileLayoutUtils.getMimeType(url), "", inputStream)
            webViewResponse
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The separator is appended to the base path so that a sibling directory whose name merely
     * starts with the same text does not pass. For example, base "/d/lego" rejects
     * "/d/lego2/a.png".
     */
    private fun isWithinDir(baseDir: File, file: File): Boolean {
        return try {
            val basePath = baseDir.canonicalPath
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            file.canonicalPath.startsWith(prefix)
        } catch (e: IOException) {
            false
        }
    }

    private fun extractCdnPath(url: String): String {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(url), this, redirectPatch, false, 28980)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
        }
        val regex = Regex("^(http|https)://video.staging-cdn.example/obj/")
        // The settings list, when non-null, replaces the defaults entirely; coursewareSettings()
        // is dereferenced with !!.
        val hostPatterns = CoreSettingsManager.getSettings().coursewareSettings()!!.legoInterceptPrefixes ?: this.hostPatterns
        val matchers = StringBuilder()
        for (host in hostPatterns) {
            matchers.append(host).append("|")
        }
        // With an empty list, the pattern becomes "^(http|https)://()", which matches every http
        // or https URL. The path is then everything after "://".
        if (matchers.isNotEmpty()) {
            matchers.deleteCharAt(matchers.length - 1)
        }
        val regex1 = Regex("^(http|https)://($matchers)")
        if (regex1.containsMatchIn(url)) {
            val inner = if (regex.containsMatchIn(url)) {
                regex
            } else {
                regex1
            }
            // The result is the text after the first prefix match; a URL that is exactly the
            // prefix gives "".
            return inner.split(url).get(1)
        } else {
            return ""
        }
    }

    companion object {
        /**
         * A single patch slot shared by every instance.
         */
        var redirectPatch: ChangeQuickRedirect? = null
    }
}
