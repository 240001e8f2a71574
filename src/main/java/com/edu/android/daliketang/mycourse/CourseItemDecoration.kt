package com.edu.android.daliketang.mycourse

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Insets every row of the my-courses list by 16 dp on both sides, so the course cards stand off
 * the screen edges.
 */
class CourseItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val side = (16 * view.resources.displayMetrics.density).toInt()
        outRect.set(side, 0, side, 0)
    }
}
