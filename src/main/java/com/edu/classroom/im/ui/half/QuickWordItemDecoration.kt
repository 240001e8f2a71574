/*
 * Item decoration that pads each quick word item on all four sides, with values from n.b for 10F
 * vertically and 12F horizontally. It then drops the left inset of position 0 and the right inset
 * of the item whose position equals the attached child count minus one.
 */
package com.edu.classroom.im.ui.half

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.n

internal class QuickWordItemDecoration : RecyclerView.ItemDecoration() {
    private var context: Context? = null
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The context is refreshed from the parent on every call.
        context = parent.context
        outRect.bottom = n.b(context, 10F).toInt()
        outRect.right = n.b(context, 12F).toInt()
        outRect.top = n.b(context, 10F).toInt()
        outRect.left = n.b(context, 12F).toInt()
        if (parent.getChildPosition(view) == 0) {
            outRect.left = 0
        }
        // This compares against the number of attached child views, so with 5 children attached
        // the item at position 4 loses its right inset.
        if (parent.getChildPosition(view) == (parent as ViewGroup).childCount - 1) {
            outRect.right = 0
        }
    }
}
