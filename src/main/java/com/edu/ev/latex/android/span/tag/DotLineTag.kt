/*
 * Strokes a horizontal dashed line under a span. draw rebuilds one reused path across the span
 * width and strokes it with a paint copied from the caller's, switched to stroke style with dashOn
 * drawn and dashOff skipped.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

/**
 * 点线 Span
 */
open class DotLineTag : TagSpan() {
    private var strokeWidth =
        LatexConfiguration.context.dipToPx(1.5f)
    private var dashOn = LatexConfiguration.context.dipToPx(2).toFloat()
    private var dashOff = LatexConfiguration.context.dipToPx(2).toFloat()
    private var dashPaint: Paint? = null

    private val path = Path()

    protected fun setDashOn(v: Float) {
        dashOn = v
    }

    protected fun setDashOff(v: Float) {
        dashOff = v
    }

    override fun draw(
        canvas: Canvas,
        startH: Float,
        bottom: Int,
        width: Float,
        text: String,
        paint: Paint
    ) {
        path.reset()
        // Shifting down by half the stroke width puts the stroke's top edge exactly offset below
        // bottom.
        path.moveTo(startH, bottom + offset + strokeWidth / 2)
        path.lineTo(startH + width, bottom + offset + strokeWidth / 2)
        canvas.drawPath(path, preparePaint(paint))
    }

    /**
     * The copy is made on the first draw and cached in dashPaint, so its color, stroke width and
     * dash lengths come from that first call; setDashOn and setDashOff only take effect if they
     * run before it.
     */
    private fun preparePaint(paint: Paint): Paint {
        val p = dashPaint ?: TextPaint(paint).apply {
            this.style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(dashOn, dashOff), 0.0f)
            this.strokeWidth = this@DotLineTag.strokeWidth
            dashPaint = this
        }
        return p
    }
}
