/*
 * Failure side of StudentCompanionLiveViewShotProvider's screenshot request. It reports failure by
 * passing null to the callback that ViewShotCallback uses on success. In the provider, that null
 * is dropped and no bitmap is delivered.
 */
package com.edu.classroom.teach

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 页面截图失败回调
 */
internal class ViewShotFailCallback(
    private val provider: StudentCompanionLiveViewShotProvider,
    private val callback: (Bitmap?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                40481
            ).isSupported
        ) {
            return
        }
        callback(null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
