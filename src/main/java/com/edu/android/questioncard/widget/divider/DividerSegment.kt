/*
 * Describes one line of a border or divider: an optional drawable, a thickness, and margins that
 * shorten both ends. SegmentFactory builds a segment from a TypedArray, with the thickness and
 * margins falling back to defaults. drawSegment then sets the drawable's bounds to a band of that
 * thickness around a centre line and draws it. Each method first consults PatchProxy and returns
 * its result when that result reports isSupported.
 */
package com.edu.android.questioncard.widget.divider

import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Only defaultThickness is set at creation. All fields stay mutable, so any holder can change them
 * between draws.
 */
class DividerSegment private constructor(defaultThickness: Int) {

    var drawable: Drawable? = null

    var thickness: Int = 0

    var startMargin: Int = 0

    var endMargin: Int = 0

    /**
     * Needs both a drawable and a nonzero thickness. A negative thickness still counts as visible
     * here, though drawSegment draws nothing for it.
     */
    val isVisible: Boolean
        get() = thickness != 0 && drawable != null

    init {

        this.thickness = defaultThickness

    }

    /**
     * Draws the segment between [form] and [to] (shrunk by the margins), centred on [position]
     * across the other axis; [horizontal] selects the orientation.
     */
    fun drawSegment(canvas: Canvas, form: Int, to: Int, position: Float, horizontal: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas, form, to, position, (if (horizontal) 1 else 0).toByte()), this, changeRedirect, false, 20158).isSupported) {
            return
        }

        // Margins shrink the span from both ends. When the ends meet or cross, for example form 0,
        // to 10 and margins 6 and 4, the span is empty and nothing is drawn.
        val startPosition = form + startMargin
        val endPosition = to - endMargin
        if (endPosition <= startPosition) {
            return
        }

        val thickness = this.thickness
        if (thickness <= 0) {
            return
        }

        val drawable = this.drawable
        if (drawable != null) {

            // Truncation to Int can shift the band by a pixel: position 12 and thickness 3 give
            // 10.5 and 13.5, so the bounds become 10 to 13.
            val top = (position - thickness / 2f).toInt()
            val bottom = (position + thickness / 2f).toInt()

            if (horizontal) {
                drawable.setBounds(startPosition, top, endPosition, bottom)
            } else {
                // For a vertical segment the two cross-axis values become left and right, and the
                // span becomes top and bottom.
                drawable.setBounds(top, startPosition, bottom, endPosition)
            }
            drawable.draw(canvas)
        }
    }

    /**
     * Folds the drawable's hash, the thickness and both margins together using the multiply-by-31
     * scheme; a null drawable contributes 0.
     */
    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeRedirect, false, 20159)
        if (patch.isSupported) {
            return patch.result as Int
        }
        var result = drawable?.hashCode() ?: 0
        result = 31 * result + thickness
        result = 31 * result + startMargin
        result = 31 * result + endMargin
        return result
    }

    class SegmentFactory {

        fun createSegment(
                array: TypedArray?,
                defaultThickness: Int,
                drawableAttr: Int,
                thicknessAttr: Int,
                marginAttr: Int,
                marginStartAttr: Int,
                marginEndAttr: Int
        ): DividerSegment {
            val patch = PatchProxy.proxy(arrayOf<Any?>(array, defaultThickness, drawableAttr, thicknessAttr, marginAttr, marginStartAttr, marginEndAttr), this, changeRedirect, false, 20160)
            if (patch.isSupported) {
                return patch.result as DividerSegment
            }

            val segment = DividerSegment(defaultThickness)
            if (array != null) {
                // The drawable is read only when its attribute is present, so a segment without it
                // stays invisible.
                if (array.hasValue(drawableAttr)) {
                    segment.drawable = array.getDrawable(drawableAttr)
                }
                segment.thickness = array.getDimensionPixelSize(thicknessAttr, segment.thickness)

                // The shared margin is only the fallback for the start and end margins
                val hasMargin = array.hasValue(marginAttr)
                val margin = if (hasMargin) array.getDimensionPixelSize(marginAttr, 0) else 0
                // Example: margin 5 with marginStart 2 gives start 2 and end 5. Without margin,
                // each side keeps 0 unless its own attribute is set.
                segment.startMargin = array.getDimensionPixelSize(marginStartAttr,
                        if (hasMargin) margin else segment.startMargin)
                segment.endMargin = array.getDimensionPixelSize(marginEndAttr,
                        if (hasMargin) margin else segment.endMargin)
            }
            return segment
        }

        companion object {
            @JvmField
            var changeRedirect: ChangeQuickRedirect? = null
        }

    }

    companion object {

        /**
         * Handle passed to PatchProxy.proxy by the methods of DividerSegment; it starts as null.
         */
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null

        @JvmField
        val factory = SegmentFactory()
    }
}
