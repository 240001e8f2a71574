package com.edu.classroom.teach

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetViewShotSuccessCallback(private val onSuccess: (Bitmap?) -> Unit)
    : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        // If a patch in changeQuickRedirect handles this call, it replaces the body and onSuccess
        // is not reached. Otherwise a null bitmap is passed on unchanged.
        if (PatchProxy.proxy(
                arrayOf<Any?>(bitmap),
                this,
                changeQuickRedirect,
                false,
                41037
            ).isSupported
        ) {
            return;
        }
        onSuccess.invoke(bitmap)
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }


}
