/*
 * Serves ScreenshotCapturer requests by delegating to the live fragment's handleGetViewShot,
 * looking up the root view again on every request.
 */
package com.edu.classroom.teach

import android.graphics.Bitmap
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.AspectRatioLayout
import com.edu.classroom.teach.component.mask.trisplit.ScreenshotCapturer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Captures classroomRootView for ScreenshotCapturer (the mask's bitmap getter). A failed capture
 * does not reach the callback, whose bitmap is never null.
 */
internal class StudentLiveViewShotProvider(private val fragment: StudentLiveFragment) : ScreenshotCapturer {
    override fun captureScreenshot(callback: (Bitmap) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any>(callback), this, changeQuickRedirect, false, 41268).isSupported) {
            return
        }

        // If the fragment has no view yet, or the view lacks classroomRootView, nothing is
        // captured and the callback is never called.
        val rootView = fragment.view?.findViewById<AspectRatioLayout>(R.id.classroomRootView)
        rootView?.let {
            fragment.handleGetViewShot(it, { bitmap ->
                if (PatchProxy.proxy(arrayOf(bitmap), this, changeQuickRedirect, false, 41269).isSupported) {
                    return@handleGetViewShot
                }
                // let(callback) runs only for a non-null bitmap, and a null result is dropped
                // silently.
                bitmap?.let(callback)
            }, {
                // The failure lambda does no work apart from the PatchProxy check.
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 41270).isSupported) {
                    return@handleGetViewShot
                }
            })
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
