/*
 * A click handler that asks the fragment for a screenshot of the containerView layout found under
 * the root view, with true as the second argument. ScreenshotClickListener captures the whole root
 * view with false instead.
 */
package com.edu.classroom.teach.playback

import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.teach.widget.ProgressConstraintLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ProgressScreenshotClickListener internal constructor(private val rootView: View, private val fragment: PlaybackFragment) : View.OnClickListener {
    private companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View?) {
        if (PatchProxy.isSupport(arrayOf(v), this, changeQuickRedirect, false, 17440, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(v), this, changeQuickRedirect, false, 17440, arrayOf<Class<*>>(View::class.java), Void.TYPE)
            return
        }

        // containerView is looked up on every click rather than cached, and the clicked view is
        // ignored.
        fragment.classroomScreenshot(rootView.findViewById<ProgressConstraintLayout>(R.id.containerView), true)
    }
}
