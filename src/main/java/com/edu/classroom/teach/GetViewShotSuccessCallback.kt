package com.edu.classroom.teach

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetViewShotSuccessCallback(private val onSuccess: (Bitmap?) -> Unit) : (Bitmap?) -> Unit {
    override fun invoke(it: Bitmap?) {
        // When a patch reports it handled the call, onSuccess never runs; otherwise the bitmap is
        // forwarded, even when null.
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 40640).isSupported) {
            return
        }
        onSuccess(it)
    }

    companion object {
        // Hot-patch redirect consulted by PatchProxy
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
