/*
 * Turns a save-failure Throwable callback into a plain action: the error is discarded and onFail
 * runs, except when an installed Robust patch handles invoke instead.
 */
package com.edu.classroom.teach.trisplit.group.live

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SaveViewShotFailureCallback(private val onFail: () -> Unit) :
    Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(throwable), this, changeQuickRedirect, false, 44625).isSupported) {
            return
        }
        onFail()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
