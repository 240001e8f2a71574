/*
 * Makes a RecyclerView's programmatic smooth scroll use BezierSmoothScroller instead of the
 * scroller LinearLayoutManager would build. Each call to smoothScrollToPosition creates a new
 * scroller aimed at the requested adapter position and passes it to startSmoothScroll. The state
 * argument is not consulted.
 */
package com.edu.classroom.im.ui.view.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BezierScrollLinearLayoutManager @JvmOverloads constructor(context: Context, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        if (PatchProxy.proxy(
                arrayOf(
                    recyclerView,
                    state,
                    position
                ), this, changeQuickRedirect, false, 34195
            ).isSupported
        ) {
            return
        }
        // A new scroller is built for each call because a SmoothScroller holds its own target and
        // run state; startSmoothScroll stops any different scroll that is still running before
        // this one starts.
        val bezierSmoothScroller = BezierSmoothScroller(recyclerView.context)
        bezierSmoothScroller.targetPosition = position
        startSmoothScroll(bezierSmoothScroller)
    }

}
