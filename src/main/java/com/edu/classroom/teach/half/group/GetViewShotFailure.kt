/*
 * Adapts a no-argument failure callback to a Throwable handler: the throwable is dropped, so
 * onFail learns only that the view capture failed.
 */
package com.edu.classroom.teach.half.group

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetViewShotFailure(private val onFail: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(p1), this, changeQuickRedirect, false, 43757).isSupported) {
            return
        }
        onFail()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
