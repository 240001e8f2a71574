/*
 * Adapts a no-argument failure callback to the (Throwable) -> Unit shape. The throwable is
 * discarded and onFail runs unless PatchProxy reports the call as supported.
 */
package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LiveSaveViewShotFail(val onFail: () -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 41262).isSupported) {
            return
        }
        onFail.invoke()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
