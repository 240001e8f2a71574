package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class SaveViewShotSuccessCallback(private val onSuccess: (File?) -> Unit)
    : (File?) -> Unit {
    override fun invoke(file: File?) {
        // When the patch proxy reports the call handled, onSuccess is skipped. Otherwise the
        // possibly null file is passed on as is.
        if (PatchProxy.proxy(
                arrayOf<Any?>(file),
                this,
                changeQuickRedirect,
                false,
                41042
            ).isSupported
        ) {
            return;
        }
        onSuccess.invoke(file)
    }
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }


}
