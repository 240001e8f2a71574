package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class SaveViewShotSuccessCallback(private val onSuccess: (File?) -> Unit) : (File?) -> Unit {
    override fun invoke(it: File?) {
        // When a patch reports it handled the call, onSuccess never runs; otherwise the file is
        // forwarded, even when null.
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 40645).isSupported) {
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
