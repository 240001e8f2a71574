/*
 * Gets the path part of a URI string, returning null for null or empty input and for any parsing
 * error.
 */
package com.edu.classroom.base.utils

import com.edu.classroom.base.preload.resource.file.UriUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object UrlPathUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun extractPath(s: String?): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 25552)
        return if (result.isSupported) {
            result.result as String?
        } else if (s == null || s.isEmpty()) {
            null
        } else try {
            // The result is whatever path UriUtils.toUri produces; any Throwable it raises becomes
            // null.
            UriUtils.toUri(s).path
        } catch (e: Throwable) {
            null
        }
    }
}
