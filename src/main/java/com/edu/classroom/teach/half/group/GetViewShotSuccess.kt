/*
 * Wraps a bitmap callback as a function object, passing the possibly null bitmap from a view
 * capture straight to onSuccess unless the proxy check returns first.
 */
package com.edu.classroom.teach.half.group

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetViewShotSuccess(private val onSuccess: (Bitmap?) -> Unit) : (Bitmap?) -> Unit {
    override fun invoke(p1: Bitmap?) {
        if (PatchProxy.proxy(arrayOf<Any?>(p1), this, changeQuickRedirect, false, 43756).isSupported) {
            return
        }
        onSuccess(p1)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
