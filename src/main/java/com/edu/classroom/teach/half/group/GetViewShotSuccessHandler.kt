/*
 * Wraps a nullable-Bitmap callback as a function object and forwards each received bitmap, null
 * included, to onSuccess unchanged.
 */
package com.edu.classroom.teach.half.group

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetViewShotSuccessHandler(private val onSuccess: (Bitmap?) -> Unit) : (Bitmap?) -> Unit {


    override fun invoke(bitmap: Bitmap?) {
        // Robust hot-patch hook
        if (PatchProxy.proxy(arrayOf(bitmap), this, changeQuickRedirect, false, 43947).isSupported) {
            return
        }
        onSuccess(bitmap)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
