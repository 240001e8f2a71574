/*
 * Turns a URL into a file name by keeping only the text after its last slash. An empty URL has no
 * such text, so it gets a generated temporary name built from clock time and a random number
 * instead.
 */
package com.edu.classroom.courseware.api.imagepipeline.common

import com.edu.classroom.base.ntp.NtpClock
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.random.Random

class UrlFileNameProvider : FileNameProvider {
    override fun toFileName(url: String): String {
        val result = PatchProxy.proxy(
            arrayOf(url),
            this,
            changeQuickRedirect,
            false,
            27670
        )
        if (result.isSupported) {
            return result.result as String
        }
        // An empty URL has no segment to keep, so a temporary name is made rather than returning
        // an empty string.
        if (url.isEmpty()) {
            return generateTmpName()
        }
        var filename = url
        val lastSepIndex = url.lastIndexOf('/')
        // lastIndexOf gives -1 when there is no slash, which leaves the whole URL as the name. For
        // "a/b/c.webp" the index is 3 and the name is "c.webp". A URL ending in a slash gives an
        // empty string, and any query text after the last slash is kept.
        if (lastSepIndex in 0 until url.length) {
            filename = url.substring(lastSepIndex + 1)
        }
        return filename
    }

    private fun generateTmpName(): String {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            27671
        )
        if (result.isSupported) {
            return result.result as String
        }
        // Built from the current NTP clock time and a Random.nextInt() value.
        return "tmp_${NtpClock.currentTimeMillis()}_${Random.nextInt()}"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
