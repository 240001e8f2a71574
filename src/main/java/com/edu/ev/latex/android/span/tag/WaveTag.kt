/*
 * Strokes a wavy line across a span with a new antialiased paint in the caller's color. Each
 * period is waveLength * step = 24 px wide and made of two quadratic curves. The first dips below
 * the rest line at bottom - 2 - myOffset and the second rises above it, so a larger myOffset lifts
 * the whole wave.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

/**
 * 波浪线 Span
 */
class WaveTag(private val myOffset: Float = 0f) : TagSpan() {
    private var strokeWidth =
        LatexConfiguration.context.dipToPx(1.5f) + 0f
    private var step = 2
    private var waveLength = 12f
    override fun draw(
        canvas: Canvas,
        startH: Float,
        bottom: Int,
        width: Float,
        text: String,
        paint: Paint
    ) {
        val path = Path()
        val p = Paint()
        p.isAntiAlias = true
        p.color = paint.color
        p.strokeWidth = strokeWidth
        p.style = Paint.Style.STROKE
        var i = 0
        // Curve ends are clamped to startH + width, and the loop stops once one reaches it. With
        // width 30 the first period ends at 24, then the next half-wave is cut from 36 to 30 and
        // the loop breaks.
        while (i * waveLength * step < width) {
            path.moveTo(startH + waveLength * step * i.toFloat(), bottom - 2f - myOffset)
            val x1 =
                (startH + waveLength * step * i.toFloat() + waveLength / 2 * step).coerceAtMost(startH + width)
            path.quadTo(
                startH + waveLength * step * i.toFloat() + step * 2f,
                bottom + step * 2f - myOffset,
                x1,
                bottom - 2f - myOffset
            )
            if (x1 >= startH + width) {
                break
            }
            val x2 =
                (startH + waveLength * step * i.toFloat() + waveLength * step).coerceAtMost(startH + width)
            path.quadTo(
                startH + waveLength * step * i.toFloat() + waveLength * 3 / 4 * step,
                bottom - step * 6f - myOffset,
                x2,
                bottom - 2f - myOffset
            )
            i++
        }
        canvas.drawPath(path, p)
    }
}
