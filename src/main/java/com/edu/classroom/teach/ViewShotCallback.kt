/*
 * Success side of StudentCompanionLiveViewShotProvider's screenshot request. It passes the bitmap,
 * which may be null, straight to the provider's callback. ViewShotFailCallback feeds that same
 * callback with null, so the provider sees both outcomes in one place.
 */
package com.edu.classroom.teach

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 页面截图成功回调
 */
internal class ViewShotCallback(
    private val provider: StudentCompanionLiveViewShotProvider,
    private val callback: (Bitmap?) -> Unit
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        // Forwarding is skipped when the Robust redirect handles this call.
        if (PatchProxy.proxy(
                arrayOf(bitmap),
                this,
                changeQuickRedirect,
                false,
                40480
            ).isSupported
        ) {
            return
        }
        callback(bitmap)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
