/*
 * Default DownloaderProvider: each call builds a new NetKeynoteDownloader, unless an installed
 * patch supplies the downloader through PatchProxy.
 */
package com.edu.android.daliketang.mycourse.courseware.keynote

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DownloaderProviderImpl : DownloaderProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getDownloader(): KeynoteDownloader {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11051)
        return if (result.isSupported) {
            result.result as KeynoteDownloader
        } else {
            // Nothing is cached, so callers never share a downloader instance.
            NetKeynoteDownloader()
        }
    }
}
