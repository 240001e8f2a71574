/*
 * Adapts a no-argument failure action to the (Throwable) -> Unit shape an error callback needs.
 * The throwable is dropped and onFail runs.
 */
package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SaveViewShotErrorCallback(
    private val onFail: () -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        if (PatchProxy.proxy(
                arrayOf(it),
                this,
                changeQuickRedirect,
                false,
                40473
            ).isSupported
        ) {
            return
        }
        onFail()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
