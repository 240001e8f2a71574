/*
 * Supplies a transparent drawable whose intrinsic size sets a gap, and stretches its width so that
 * a whole number of fixed-width items plus the gaps between them fills a row width reduced by the
 * padding argument.
 */
package com.edu.android.exam.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import com.bytedance.common.utility.n

import org.jetbrains.anko.g

class SpacedColorDrawable(context: Context, padding: Int) : ColorDrawable(Color.TRANSPARENT) {


    private var width: Int = 0
    private val height: Int

    init {
        width = g.a(context, 30)
        height = g.a(context, 16)
        // Example with width 30, available 330 and item 40: per row (30+330)/70 = 5, remaining
        // 330−200 = 130, gaps 4, width 30+(130−120)/4 = 32. With one item per row, gapCount is 0,
        // the division throws, and the catch keeps the initial width.
        try {
            // Widen the 30dp gap so that 40dp items fill the available row width
            val noTextColorWidth = n.a(context) - g.a(context, padding * 2)
            val numberPerRow =
                (width + noTextColorWidth) / (g.a(context, 40) + width)
            val minWidth = g.a(context, 30)
            val remainingWidth = noTextColorWidth - g.a(context, 40) * numberPerRow
            val gapCount = numberPerRow - 1
            val realWidth =
                minWidth + (remainingWidth - width * gapCount) / gapCount
            width = realWidth
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun getIntrinsicWidth(): Int {
        return width
    }

    override fun getIntrinsicHeight(): Int {
        return height
    }
}
