/*
 * Wraps a DownloadCallback so its delegate can be cut off later. Each instance adds itself to the
 * shared composes list when built. It relays onSuccess or onFailure to next and then removes
 * itself from the list. A holder of the list can call setNext(null) on the remaining entries so
 * later results go nowhere.
 */
package com.edu.android.daliketang.mycourse.courseware.keynote

import com.edu.android.daliketang.mycourse.courseware.keynote.KeynoteDownloadManager.DownloadCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class ComposedCallback(private var next: DownloadCallback?, private val composes: MutableList<ComposedCallback>) : DownloadCallback {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Registration here keeps the instance listed from construction until it receives a
        // result.
        composes.add(this)
    }

    fun setNext(next: DownloadCallback?) {
        this.next = next
    }

    override fun onSuccess(file: File?, fromCache: Int, costTime: Long) {
        // When a Robust patch on changeQuickRedirect handles this method, isSupported is true and
        // the body below is skipped.
        if (PatchProxy.proxy(arrayOf(file, fromCache, costTime), this, changeQuickRedirect, false, 11048).isSupported) {
            return
        }
        this.next?.onSuccess(file, fromCache, costTime)
        // remove does nothing when the entry is already gone, for example after the list was
        // cleared.
        composes.remove(this)
    }

    override fun onFailure(throwable: Throwable?) {
        if (PatchProxy.proxy(arrayOf(throwable), this, changeQuickRedirect, false, 11049).isSupported) {
            return
        }
        this.next?.onFailure(throwable)
        composes.remove(this)
    }
}
