package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SaveViewShotFailCallback(private val onFail: () -> Unit)
    : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(e),
                this,
                changeQuickRedirect,
                false,
                41043
            ).isSupported
        ) {
            return;
        }
        // The Throwable reaches only the patch proxy. onFail runs with no arguments, so the cause
        // of the save failure is not passed on.
        onFail.invoke()
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

}
