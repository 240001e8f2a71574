/*
 * Draws two parallel underlines across a span, lineGap apart, after setting the stroke width on
 * the paint that was passed in.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

/**
 * 双下划线 Span
 */
class DoubleLineTag : TagSpan() {
    private var strokeWidth =
        LatexConfiguration.context.dipToPx(1.5f) + 0f
    private var lineGap =
        LatexConfiguration.context.dipToPx(2f) + 0f
    override fun draw(
        canvas: Canvas,
        startH: Float,
        bottom: Int,
        width: Float,
        text: String,
        paint: Paint
    ) {
        paint.setStrokeWidth(strokeWidth)
        // The first line's top edge sits offset below bottom. With offset 1dp and stroke 1.5dp the
        // centers land at bottom + 1.75dp and, after the 2dp gap, bottom + 3.75dp.
        var y = bottom + offset + strokeWidth / 2
        canvas.drawLine(
            startH,
            y,
            startH + width,
            y,
            paint
        )
        y += lineGap
        canvas.drawLine(
            startH,
            y,
            startH + width,
            y,
            paint
        )
    }
}
