package com.edu.android.daliketang.course.parentmeetui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.utils.ResourceUtils

/**
 * Spaces the subject cards of the parent-meeting buy panel: a gap above every card, and one below the last.
 */
class ParentMeetBuyItemDecoration : RecyclerView.ItemDecoration() {

    private val space = ResourceUtils.dpToPx(10f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = space
        if (position == (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.bottom = space
        }
    }
}
