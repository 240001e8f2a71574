/*
 * Adapts a Throwable failure callback into a plain action: the throwable is dropped and onFail
 * runs, unless an installed Robust patch handles invoke first.
 */
package com.edu.classroom.teach.trisplit.group.live

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class GetViewShotFailureCallback(private val onFail: () -> Unit) :
    Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(throwable), this, changeQuickRedirect, false, 44620).isSupported) {
            return
        }
        onFail()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
