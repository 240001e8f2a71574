package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetViewShotFailCallback(private val onFail: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 40641).isSupported) {
            return
        }
        // The throwable is dropped, so onFail gets no cause. A patch that handles the call skips
        // it.
        onFail()
    }

    companion object {
        // Hot-patch redirect consulted by PatchProxy
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
