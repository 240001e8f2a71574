/*
 * Wraps a (Bitmap?) -> Unit action as a page screenshot success callback. The bitmap, which may be
 * null, is handed to onSuccess unchanged.
 */
package com.edu.classroom.teach

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 页面截图成功回调
 */
class ViewShotSuccessCallback(
    private val onSuccess: (Bitmap?) -> Unit
) : (Bitmap?) -> Unit {
    override fun invoke(it: Bitmap?) {
        if (PatchProxy.proxy(
                arrayOf(it),
                this,
                changeQuickRedirect,
                false,
                40464
            ).isSupported
        ) {
            return
        }
        onSuccess(it)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
