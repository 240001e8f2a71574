/*
 * Supplies mini group screenshots by capturing the fragment's classroom root view through the
 * fragment's handleGetViewShot. Only a non-null bitmap reaches the caller's callback; a null
 * bitmap or a failed capture ends without any call back.
 */
package com.edu.classroom.teach.half.group

import android.graphics.Bitmap
import com.edu.android.daliketang.R
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.MiniGroupScreenshotCapturer
import com.edu.classroom.teach.widget.RootDispatchLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ViewShotProvider(private val liveFragment: StudentHalfMiniGroupLiveFragment) : MiniGroupScreenshotCapturer {
    override fun captureScreenshot(callback: (Bitmap) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 43766).isSupported) {
            return
        }
        // If the fragment has no view or the root view is missing, no capture starts and the
        // callback is never called.
        liveFragment.view?.findViewById<RootDispatchLayout>(R.id.classroomRootView)?.also { classroomRootView ->
            liveFragment.handleGetViewShot(classroomRootView, { bitmap ->
                if (PatchProxy.proxy(arrayOf<Any?>(bitmap), this, changeQuickRedirect, false, 43767).isSupported) {
                    return@handleGetViewShot
                }
                // A null bitmap is dropped here, since the callback accepts only a non-null
                // Bitmap.
                bitmap?.let(callback)
            }, {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 43768).isSupported) {
                    return@handleGetViewShot
                }
                // The capturer takes only a bitmap: a failed capture does not invoke the callback.
            })
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
