/*
 * Adds grid gaps to RecyclerView items: horizontal spacing is split across the columns, and every
 * row after the first gets topSpacing above it.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpaceItemDecoration(
    private val spanCount: Int = 0,
    private val topSpacing: Int = 0,
    private val spacing: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (outRect != null && view != null && parent != null && spanCount > 0) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            // With spanCount 3 and spacing 30, the left/right offsets are 0/20, 10/10 and 20/0, so
            // neighbouring items sit 30 apart and every item loses 20 in total.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = topSpacing
            }
        }
    }

}
