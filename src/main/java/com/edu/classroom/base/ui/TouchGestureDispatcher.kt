/*
 * Forwards each touch event to every registered GestureDetector in the order the detectors were
 * added. Listeners have to be added before events arrive to see them, and since this class has no
 * way to remove one, each detector stays for the dispatcher's lifetime.
 */
package com.edu.classroom.base.ui

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import com.edu.classroom.base.di.ClassroomUiScope
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

@ClassroomUiScope
class TouchGestureDispatcher @Inject constructor() {

    private val gestureDetectors = mutableListOf<GestureDetector>()

    fun addGestureListener(context: Context, listener: GestureDetector.OnGestureListener) {
        if (PatchProxy
                .proxy(arrayOf(context, listener), this, redirectPatch, false, 24439).isSupported
        ) {
            return
        }
        // Each listener gets its own GestureDetector built with the given context, so one event
        // can trigger several listeners.
        gestureDetectors.add(GestureDetector(context, listener))
    }

    fun dispatchTouchEvent(event: MotionEvent) {
        if (PatchProxy
                .proxy(arrayOf(event), this, redirectPatch, false, 24440).isSupported
        ) {
            return
        }
        gestureDetectors.forEach {
            it.onTouchEvent(event)
        }
    }

    companion object {

        var redirectPatch: ChangeQuickRedirect? = null
    }

}
