/*
 * Base for decorations drawn under a character range. Subclasses draw below bottom and leave the
 * shared 1dp offset as a gap.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

/**
 * 标签 Span 基类
 */
abstract class TagSpan {
    val offset: Float = LatexConfiguration.context.dipToPx(1) + 0f
    abstract fun draw(
        canvas: Canvas,
        startH: Float,
        bottom: Int,
        width: Float,
        text: String,
        paint: Paint
    )

    var start = 0
    var end = 0
    /**
     * Both ranges are inclusive: a tag at 3..5 overlaps 5..9 but not 6..9.
     */
    fun overlaps(l: Int, r: Int): Boolean {
        return end >= l && start <= r
    }
}
