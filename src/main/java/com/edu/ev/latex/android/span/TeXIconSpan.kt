/*
 * Replaces a text range with a LaTeX element drawn at a given scale. Width, height and depth are
 * scaled and truncated once at construction. getSize reports them to layout through the font
 * metrics, and draw paints the element in the color of the first ForegroundColorSpan over the
 * range, or else in the paint color.
 */
package com.edu.ev.latex.android.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import com.edu.ev.latex.common.LatexElement
import com.edu.ev.latex.common.platform.graphics.CanvasGraphics
import com.edu.ev.latex.common.platform.graphics.ColorValue

/**
 * LaTeX 节点绘制
 */
open class TeXIconSpan(private val icon: LatexElement, private val scale: Float) : ReplacementSpan() {

    private val width = (icon.getWidth() * scale).toInt()
    private val ascent = (icon.getHeight() * scale).toInt()
    private val descent = (icon.getDepth() * scale).toInt()

    fun getWidth() = width

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // 调整基线
        val baseline = y - ascent + descent

        val textColor = getTextColor(text, start, end, paint)
        icon.draw(ColorValue(textColor), CanvasGraphics(canvas), x.toInt(), baseline, scale)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // For example, ascent 30 and descent 8 give ascent and top -22 and bottom and descent 8.
        fm?.also {
            it.ascent = -(ascent - descent)
            it.top = -(ascent - descent)
            it.bottom = descent
            it.descent = descent
        }
        return width
    }

    private fun getTextColor(text: CharSequence, start: Int, end: Int, paint: Paint): Int {
        if (text !is Spanned) {
            return paint.color

        }
        // When several color spans overlap, the first one returned wins.
        val result = text.getSpans(start, end, ForegroundColorSpan::class.java)
        if (result.isNullOrEmpty()) {
            return paint.color
        }
        return result.first().foregroundColor
    }
}
