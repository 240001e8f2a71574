package com.edu.classroom.teach

import android.graphics.Bitmap
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.AspectRatioLayout
import com.edu.classroom.teach.component.mask.half.ui.ScreenshotRequester

internal class StudentHalfLiveViewShotProvider(private val fragment: StudentHalfLiveFragment) : ScreenshotRequester {
    override fun requestScreenshot(callback: (Bitmap) -> Unit) {
        // With no view or no root layout, the callback is never invoked.
        val rootView = fragment.view?.findViewById<AspectRatioLayout>(R.id.classroomRootView)
            ?: return
        // The requester takes only a bitmap: a failed or empty capture does not invoke the callback.
        fragment.handleGetViewShot(rootView, {
            it?.let(callback)
        }, {
        })
    }
}
