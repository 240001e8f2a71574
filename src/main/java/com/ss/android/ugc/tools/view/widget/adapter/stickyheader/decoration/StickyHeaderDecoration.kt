/*
 * Draws a sticky header view onto a RecyclerView canvas at a given offset, clipping it to the
 * list's padded area when the layout manager clips to padding. The clip bounds are rebuilt on
 * every draw. The header callback's count picks which edge of the clip is pulled in, and the
 * offset calculator supplies how far.
 */
package com.ss.android.ugc.tools.view.widget.adapter.stickyheader.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ss.android.ugc.tools.view.widget.adapter.stickyheader.calculator.HeaderOffsetCalculator
import com.ss.android.ugc.tools.view.widget.adapter.stickyheader.callback.HeaderCallback

class StickyHeaderDecoration {
    private lateinit var headerCallback: HeaderCallback
    private lateinit var offsetCalculator: HeaderOffsetCalculator
    private lateinit var clipRect: Rect

    /**
     * Canvas state is saved first so the clip and translation apply only to this header and are
     * undone by restore before later drawing.
     */
    fun drawHeader(recyclerView: RecyclerView, canvas: Canvas, header: View, offset: Rect) {
        canvas.save()

        if (recyclerView.layoutManager!!.clipToPadding) {
            updateClipRect(clipRect, recyclerView, header)
            canvas.clipRect(clipRect)
        }

        // The header is drawn in its own coordinates, so the translation places its top-left
        // corner at the offset.
        canvas.translate(offset.left.toFloat(), offset.top.toFloat())
        header.draw(canvas)
        canvas.restore()
    }

    /**
     * Lets the offset calculator write into clipRect, then reads back only its right or bottom
     * value to shorten the padded area.
     */
    private fun updateClipRect(clipRect: Rect, parent: RecyclerView, header: View) {
        offsetCalculator.calculateOffset(clipRect, header)
        // With one header the right edge is pulled in, e.g. width 1080, no padding, right 200
        // gives a clip right edge of 880; otherwise the bottom edge is pulled in instead.
        if (headerCallback.getHeaderCount(parent) == 1) {
            clipRect.set(
                parent.paddingLeft,
                parent.paddingTop,
                parent.width - parent.paddingRight - clipRect.right,
                parent.height - parent.paddingBottom
            )
        } else {
            clipRect.set(
                parent.paddingLeft,
                parent.paddingTop,
                parent.width - parent.paddingRight,
                parent.height - parent.paddingBottom - clipRect.bottom
            )
        }
    }

}
