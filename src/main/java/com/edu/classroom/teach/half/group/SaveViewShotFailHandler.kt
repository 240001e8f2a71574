/*
 * Adapts a no-argument callback into a Throwable handler for save failures; the exception is
 * discarded, so onFail learns only that saving failed.
 */
package com.edu.classroom.teach.half.group

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SaveViewShotFailHandler(private val onFail: () -> Unit) : (Throwable) -> Unit {


    override fun invoke(e: Throwable) {
        // Robust hot-patch hook
        if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 43953).isSupported) {
            return
        }
        onFail()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
