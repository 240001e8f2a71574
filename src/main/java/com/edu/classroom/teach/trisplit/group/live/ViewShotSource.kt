package com.edu.classroom.teach.trisplit.group.live

import android.graphics.Bitmap
import com.edu.android.daliketang.R
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.MiniGroupScreenshotCapturer
import com.edu.classroom.teach.widget.RootDispatchLayout

internal class ViewShotSource(private val liveFragment: StudentTrisplitMiniGroupLiveFragment) :
    MiniGroupScreenshotCapturer {
    override fun captureScreenshot(callback: (bitmap: Bitmap) -> Unit) {
        // With no root view the callback never runs.
        val parent = liveFragment.view?.findViewById<RootDispatchLayout>(R.id.classroomRootView)
        if (parent != null) {
            // The capturer takes only a bitmap: a failed or empty capture does not invoke the callback.
            liveFragment.handleGetViewShot(parent, {
                it?.let(callback)
            }, {
            })
        }
    }
}
