/*
 * Draws a small filled dot centered under a span, in the color of the attached ForegroundColorSpan
 * when one is set. The paint color is swapped only around drawCircle and then restored, so the
 * shared text paint keeps its color.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ForegroundColorSpan
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

/**
 * 圆点 Span，可指定圆点颜色
 */
class ColorDotTag : TagSpan() {
    private val radius = LatexConfiguration.context.dipToPx(2).toFloat()
    private var colorSpan: ForegroundColorSpan? = null

    fun setColorSpan(colorSpan: ForegroundColorSpan?) {
        this.colorSpan = colorSpan
    }

    fun getColorSpan() = colorSpan

    override fun draw(
        canvas: Canvas,
        startH: Float,
        bottom: Int,
        width: Float,
        text: String,
        paint: Paint
    ) {
        val x = startH + width / 2
        // The center is one radius below the offset gap, so the dot's top edge touches the gap
        // instead of the text.
        val y = bottom + offset + radius
        val oldColor = paint.color
        colorSpan?.also {
            paint.color = it.foregroundColor
        }
        canvas.drawCircle(x, y, radius, paint)
        paint.color = oldColor
    }
}
