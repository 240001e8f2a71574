/*
 * A click handler that asks the fragment for a screenshot of the whole root view with false as the
 * second argument. ProgressScreenshotClickListener targets containerView with true.
 */
package com.edu.classroom.teach.playback

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ScreenshotClickListener internal constructor(private val rootView: View, private val fragment: PlaybackFragment) : View.OnClickListener {
    private companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View?) {
        if (PatchProxy.isSupport(arrayOf(v), this, changeQuickRedirect, false, 17439, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(v), this, changeQuickRedirect, false, 17439, arrayOf<Class<*>>(View::class.java), Void.TYPE)
            return
        }

        // The clicked view is ignored; the root view is always captured.
        fragment.classroomScreenshot(rootView, false)
    }
}
