/*
 * Passes the possibly null file produced by saving a view capture to onSuccess, acting as the
 * success handler unless the proxy check returns first.
 */
package com.edu.classroom.teach.half.group

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class SaveViewShotSuccess(private val onSuccess: (File?) -> Unit) : (File?) -> Unit {
    override fun invoke(p1: File?) {
        if (PatchProxy.proxy(arrayOf<Any?>(p1), this, changeQuickRedirect, false, 43761).isSupported) {
            return
        }
        onSuccess(p1)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
