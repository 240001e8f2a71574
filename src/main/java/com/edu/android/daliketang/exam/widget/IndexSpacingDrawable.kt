/*
 * Transparent drawable whose intrinsic width is the gap between fixed-width index cells, widened
 * so that a whole number of columns, with gaps only between them, exactly fills the available
 * width. Its intrinsic height is fixed when it is built.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import com.edu.android.daliketang.R
import org.jetbrains.anko.g

class IndexSpacingDrawable(context: Context, paddingsPx: Int) : ColorDrawable(Color.TRANSPARENT) {
    private var spacing: Int = g.a(context, 25)
    private val heightPx = g.a(context, 20)

    override fun getIntrinsicWidth(): Int {
        return spacing
    }

    override fun getIntrinsicHeight(): Int {
        return heightPx
    }

    init {
        val cellWidth = context.resources.getDimensionPixelOffset(R.dimen.question_index_item_width)
        //总共可用的宽度
        val availableWidth = com.bytedance.common.utility.n.a(context) - paddingsPx * 2
        //一共可以容纳的列数
        val spanCount = (availableWidth + spacing) / (cellWidth + spacing)
        //实际需要的间隔
        val realSpacing = (availableWidth - cellWidth * spanCount - spacing * (spanCount - 1)) / (spanCount - 1)

        // Example: availableWidth 1000, spacing 60, cellWidth 150 gives spanCount 5, realSpacing
        // (1000-750-240)/4 = 2 and a final spacing of 62.
        spacing += realSpacing
    }
}
