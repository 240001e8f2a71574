/*
 * Inserts a blank line of a chosen pixel height into styled text. appendSpacing appends a space
 * covered by a SpacingSpan and then a newline, so the space sits alone on its line. getSize then
 * reshapes that line's font metrics to the given height, and draw paints the space as usual.
 */
package com.edu.android.daliketang.course.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SpacingSpan(private val width: Int) : ReplacementSpan() {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun appendSpacing(builder: SpannableStringBuilder, width: Int) {
            val patchRedirect = PatchProxy.proxy(
                arrayOf(builder, width), this, quickRedirect, false, 5486
            )
            if (patchRedirect.isSupported) {
                return
            }
            val spacingSpan = SpacingSpan(width)
            // The span covers only the appended space, and EXCLUSIVE_EXCLUSIVE keeps later
            // appends, such as the newline, outside it.
            builder.append(" ")
            builder.setSpan(
                spacingSpan,
                builder.length - 1,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append("\n")
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val patchRedirect = PatchProxy.proxy(
            arrayOf(paint, text, start, end, fm), this, quickRedirect, false, 5483
        )
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        // The horizontal size is the measured width of the covered text; the constructor's width
        // only sets the line height.
        val result = paint.measureText(text, start, end).toInt()
        // 将该行的高度设为 width
        fm?.also {
            it.descent = it.bottom
            // For example, width 30 and bottom 6 give descent 6 and ascent and top -24, so the
            // line spans 30 px. When fm is null, only the width is returned.
            it.ascent = it.descent - width
            it.top = it.ascent
        }
        return result
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val patchRedirect = PatchProxy.proxy(
            arrayOf(canvas, text, start, end, x, top, y, bottom, paint),
            this,
            quickRedirect,
            false,
            5484
        )
        if (patchRedirect.isSupported) {
            return
        }
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

}
