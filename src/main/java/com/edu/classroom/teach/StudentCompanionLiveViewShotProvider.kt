package com.edu.classroom.teach

import android.graphics.Bitmap
import com.edu.android.daliketang.R
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.MiniGroupScreenshotCapturer
import com.edu.classroom.teach.widget.RootDispatchLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Captures the fragment's classroom root view for mini-group screenshots (the companion mask's feedback page).
 */
internal class StudentCompanionLiveViewShotProvider(
    private val fragment: StudentCompanionLiveFragment
) : MiniGroupScreenshotCapturer {

    override fun captureScreenshot(callback: (Bitmap) -> Unit) {
        if (PatchProxy.proxy(
                arrayOf(callback),
                this,
                changeQuickRedirect,
                false,
                40479
            ).isSupported
        ) {
            return
        }
        // With no fragment view the method returns without ever calling callback, so callers must
        // not wait for it.
        val rootView = fragment.view?.findViewById<RootDispatchLayout>(R.id.classroomRootView)
            ?: return
        // Both outcomes end in the same callback: a bitmap on success, null on failure. The mask's capturer takes
        // only a bitmap, so a null one is not handed on.
        val onViewShot: (Bitmap?) -> Unit = { it?.let(callback) }
        fragment.handleGetViewShot(rootView, ViewShotCallback(this, onViewShot), ViewShotFailCallback(this, onViewShot))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
