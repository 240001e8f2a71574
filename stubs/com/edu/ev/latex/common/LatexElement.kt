// Stand-in for the LaTeX engine's laid-out formula (see LatexParser): the formula's text measured and drawn with a
// plain paint; sub-elements are its lines.
package com.edu.ev.latex.common

import android.graphics.Paint
import com.edu.ev.latex.common.platform.graphics.CanvasGraphics
import com.edu.ev.latex.common.platform.graphics.ColorValue

class LatexElement(val text: String, textSize: Float, val flags: Int, private val lines: List<LatexElement>) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.textSize = textSize }

    fun subElements(): List<LatexElement> = lines

    fun getWidth(): Float = paint.measureText(text)

    fun getHeight(): Float = -paint.fontMetrics.ascent

    fun getDepth(): Float = paint.fontMetrics.descent

    fun width(): Int = Math.ceil(getWidth().toDouble()).toInt()

    fun height(): Int = Math.ceil((getHeight() + getDepth()).toDouble()).toInt()

    fun draw(color: ColorValue, graphics: CanvasGraphics, x: Int, y: Int, scale: Float) {
        paint.color = color.argb
        graphics.canvas.save()
        graphics.canvas.translate(x.toFloat(), y.toFloat())
        graphics.canvas.scale(scale, scale)
        graphics.canvas.drawText(text, 0f, getHeight(), paint)
        graphics.canvas.restore()
    }
}
