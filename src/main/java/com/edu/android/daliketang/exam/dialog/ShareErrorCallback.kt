/*
 * Turns a failure from the bitmap-to-file share into a ShareListener failure: the stack trace is
 * printed, and onFail receives -1 and the throwable's text.
 */
package com.edu.android.daliketang.exam.dialog

import com.edu.android.daliketang.share.ShareListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

class ShareErrorCallback(private val shareListener: ShareListener) : Consumer<Throwable> {
    override fun accept(o: Throwable?) {
        reportError(o!!)
    }

    fun reportError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 7190).isSupported) {
            return
        }
        e.printStackTrace()
        shareListener.onFail(1, -1, e.toString())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
