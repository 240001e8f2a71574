/*
 * Adapts a no-argument callback into a Throwable handler; the error is dropped and onFail runs
 * once per invocation.
 */
package com.edu.classroom.teach.half.group

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetViewShotFailHandler(private val onFail: () -> Unit) : (Throwable) -> Unit {


    override fun invoke(e: Throwable) {
        // Robust hot-patch hook
        if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 43948).isSupported) {
            return
        }
        onFail()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
