package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetViewShotFailCallback(private val onFail: () -> Unit)
    : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(e),
                this,
                changeQuickRedirect,
                false,
                41038
            ).isSupported
        ) {
            return;
        }
        // Only the patch proxy sees the Throwable. onFail is called without it, so the failure's
        // cause goes no further than here.
        onFail.invoke()
    }
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }


}
