/*
 * Makes a RecyclerView's smooth scrolls use BezierSmoothScroller. Each smoothScrollToPosition call
 * builds a new scroller aimed at the position and passes it to startSmoothScroll, while all other
 * layout stays with LinearLayoutManager. @JvmOverloads gives Java constructors that default to a
 * vertical, non-reversed layout.
 */
package edu.jalbelia.classroom.im.ui.view.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BezierScrollLinearLayoutManager @JvmOverloads constructor(
    context: Context?,
    @RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // When PatchProxy.proxy reports the call as supported, the rest of the method is skipped.
        if (PatchProxy.proxy(
                arrayOf(recyclerView, state, Integer.valueOf(position)),
                this,
                changeQuickRedirect,
                false,
                26634
            ).isSupported
        ) {
            return
        }
        // The scroller takes its context from the RecyclerView, because the constructor's context
        // is only passed to super and never stored here.
        val scroller = BezierSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
