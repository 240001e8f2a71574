/*
 * Small stateless helpers for courseware files: one tests whether a layout has any non-zero edge,
 * one decodes a layout from raw bytes and turns decode failures into null, and one picks a MIME
 * type from a path's extension. Every method first offers its call to PatchProxy and returns the
 * proxied result when the proxy reports it as supported.
 */
package com.edu.classroom.courseware.api.provider.keynote

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.page.FileLayout
import okio.ByteString

object FileLayoutUtils {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Returns true only for a non-null layout with at least one non-zero edge. For example,
     * left=0, top=8, right=0, bottom=0 gives true, while all four edges at zero gives false.
     */
    fun hasPadding(layout: FileLayout?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(layout), this, patchRedirect, false, 28388)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return layout != null && !(layout.left == 0F && layout.top == 0F && layout.right == 0F && layout.bottom == 0F)
    }

    fun decodeLayout(bytes: ByteString?): FileLayout? {
        val result = PatchProxy.proxy(arrayOf<Any?>(bytes), this, patchRedirect, false, 28389)
        if (result.isSupported) {
            return result.result as FileLayout?
        }
        return bytes?.let {
            // Any Throwable from the decoder yields null, so a caller cannot tell malformed bytes
            // apart from a null input.
            try {
                FileLayout.ADAPTER.decode(it)
            } catch (th: Throwable) {
                null
            }
        }
    }


    /**
     * Matches case-sensitive suffixes in the order listed, and both null and unmatched paths give
     * an empty string. For example, "b.JPG" gives "" while "b.jpg" gives "image/jpeg".
     */
    fun getMimeType(path: String?): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(path), this, patchRedirect, false, 28391)
        if (result.isSupported) {
            return result.result as String?
        }
        return when {
            path == null -> ""
            path.endsWith(".css") -> "text/css"
            path.endsWith(".gif") -> "image/gif"
            path.endsWith(".htm") || path.endsWith(".html") -> "text/html"
            path.endsWith(".ico") -> "image/x-icon"
            path.endsWith(".js") -> "application/x-javascript"
            path.endsWith(".json") -> "application/json"
            path.endsWith(".jpeg") || path.endsWith(".jpg") -> "image/jpeg"
            path.endsWith(".mp3") -> "audio/mpeg"
            path.endsWith(".mpeg") -> "video/mpeg"
            path.endsWith(".png") -> "image/png"
            path.endsWith(".svg") -> "image/svg+xml"
            path.endsWith(".ttf") -> "font/ttf"
            path.endsWith(".woff") -> "font/woff"
            else -> ""
        }
    }
}
