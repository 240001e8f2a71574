/*
 * A value object pairing an image url with an optional bkUrl. Equality, hashing and toString are
 * all defined over both fields, so equal pairs collapse to one entry in hash-based sets and maps.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal.preload

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ImagePreloadInfo(val url: String, val bkUrl: String?) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each override first consults PatchProxy and returns its result when a patch is supported.
     */
    override fun equals(other: Any?): Boolean {
        val patch =
            PatchProxy.proxy(
                arrayOf(other),
                this,
                changeQuickRedirect,
                false,
                29337
            )
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) {
            return true
        } else if (other is ImagePreloadInfo) {
            // bkUrl is compared with ==, so two null bkUrls count as equal.
            return url == other.url && bkUrl == other.bkUrl
        }
        return false
    }

    override fun hashCode(): Int {
        val patch =
            PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                29336
            )
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Matches equals: a null bkUrl adds 0, so with a url.hashCode() of 2 and no bkUrl the hash
        // is 62.
        return 31 * url.hashCode() + (bkUrl?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val patch =
            PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                29335
            )
        if (patch.isSupported) {
            return patch.result as String
        }
        return "ImagePreloadInfo(url=$url, bkUrl=$bkUrl)"
    }
}
