package com.edu.classroom.teach.trisplit.group.live

import android.graphics.Bitmap
import com.edu.android.daliketang.R
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.MiniGroupScreenshotCapturer
import com.edu.classroom.teach.widget.RootDispatchLayout

class ViewShotSource(private val liveFragment: StudentTrisplitMiniGroupLiveFragment) :
    MiniGroupScreenshotCapturer {
    override fun captureScreenshot(callback: (bitmap: Bitmap?) -> Unit) {
        // With no root view the callback never runs.
        val parent = liveFragment.view?.findViewById<RootDispatchLayout>(R.id.classroomRootView)
        if (parent != null) {
            liveFragment.handleGetViewShot(parent, {
                callback(it)
            }, {
                // A failure reaches the caller as a null bitmap.
                callback(null)
            })
        }
    }
}
