/*
 * Wraps a (Bitmap?) -> Unit callback as a Function1 that hands the captured bitmap, which may be
 * null, unchanged to onSuccess unless PatchProxy claims the call first.
 */
package com.edu.classroom.teach

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LiveViewShotSuccess(val onSuccess: (Bitmap?) -> Unit) : Function1<Bitmap?, Unit> {
    override fun invoke(it: Bitmap?) {
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 41256).isSupported) {
            return
        }
        onSuccess.invoke(it)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
