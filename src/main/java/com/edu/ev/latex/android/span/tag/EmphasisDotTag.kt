/*
 * Draws an emphasis dot under each character of a span and skips space-like characters. Each dot
 * is centered on its character by measuring the text before it and adding half the character's own
 * width.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint

/**
 * 着重号 Span
 */
class EmphasisDotTag : TagSpan() {

    companion object {
        // 空白字符下不绘制着重号
        private val skippedChars =
            arrayOf(
                ' '.code,
                '\u00A0'.code,
                '\u2002'.code,
                '\u2003'.code,
                '\u2009'.code,
                '\u200C'.code,
                '\u200D'.code
            )
    }

    override fun draw(
        canvas: Canvas,
        startH: Float,
        bottom: Int,
        width: Float,
        text: String,
        paint: Paint
    ) {
        // The radius is three-eighths of the width of "i", so the dots scale with the font size.
        val r = paint.measureText("i") * 0.75f / 2
        val y = bottom + offset + r
        var sum = 0
        for (char in text.toCharArray()) {
            val x = startH + paint.measureText(text, 0, sum) + paint.measureText(char.toString()) / 2
            if (!skippedChars.contains(char.code)) {
                canvas.drawCircle(x, y, r, paint)
            }
            sum++
        }
    }
}
