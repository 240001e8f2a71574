/*
 * Wraps a bitmap consumer as a Function1 so a view-shot result, which may be null, goes straight
 * to onSuccess unless an installed Robust patch intercepts invoke.
 */
package com.edu.classroom.teach.trisplit.group.live

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class GetViewShotSuccessCallback(private val onSuccess: (Bitmap?) -> Unit) :
    Function1<Bitmap?, Unit> {

    override fun invoke(bitmap: Bitmap?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bitmap), this, changeQuickRedirect, false, 44619).isSupported) {
            return
        }
        onSuccess(bitmap)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
