/*
 * Draws the registered tag decorations as Android paints each text line's background. Each TagSpan
 * that overlaps the line is clipped to it, measured through the TextView's layout, and drawn with
 * the line's baseline plus descent as its bottom. The view is held weakly, and nothing is drawn
 * while the view or its layout is absent.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.LineBackgroundSpan
import android.widget.TextView
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

/**
 * 标签行背景处理
 */
class TagLineBackground(view: TextView) : LineBackgroundSpan {
    private val viewRef = WeakReference(view)
    private val lines = ArrayList<TagSpan>()

    override fun drawBackground(
        c: Canvas,
        p: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lnum: Int
    ) {
        viewRef.get()?.layout?.also { layout ->
            for (line in lines) {
                // A line's end is exclusive but a tag's end is inclusive, hence end - 1 here and
                // line.end + 1 below.
                if (line.overlaps(start, end - 1)) {
                    val s = max(start, line.start)
                    val e = min(end, line.end + 1)
                    val startH = left + layout.getPrimaryHorizontal(s)
                    val str = text.subSequence(s, e).toString()
                    var width = layout.getPrimaryHorizontal(e) - left - startH
                    // If the layout positions give no positive width, the clipped text is measured
                    // directly.
                    if (width <= 0) {
                        width = p.measureText(str)
                    }
                    line.draw(c, startH, baseline + p.fontMetricsInt.descent, width, str, p)
                }
            }
        }
    }

    fun addLine(line: TagSpan) {
        lines.add(line)
    }
}
