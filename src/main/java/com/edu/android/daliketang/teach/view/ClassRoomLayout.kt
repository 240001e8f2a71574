/*
 * Keeps the classroom container's width-to-height ratio between 16:9 and 2:1 by trimming one
 * dimension of the space offered by the parent, then has ConstraintLayout measure itself and its
 * children against that fixed, clamped box.
 */
package com.edu.android.daliketang.teach.view

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.constraintlayout.widget.ConstraintLayout

class ClassRoomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * The incoming spec modes are ignored and only their sizes are used, so whatever the parent
     * passes, the layout ends up with an exact size no larger than offered. If the height is zero
     * the ratio is infinite or NaN, and NaN fails both checks.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 确保 width/height <= LIVE_WIDTH_HEIGHT_RATIO_MAX
        // 并且 width/height >= LIVE_WIDTH_HEIGHT_RATIO_MIN
        var width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        var height = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        val ratio = width / height
        // A too-wide box loses width, e.g. 2400x1000 has ratio 2.4 and becomes 2000x1000.
        if (ratio > LIVE_WIDTH_HEIGHT_RATIO_MAX) {
            width = height * LIVE_WIDTH_HEIGHT_RATIO_MAX
        } else if (ratio < LIVE_WIDTH_HEIGHT_RATIO_MIN) {
            // A too-tall box loses height, e.g. 1000x1000 has ratio 1 and becomes 1000x562 after
            // the Int truncation below.
            height = width / LIVE_WIDTH_HEIGHT_RATIO_MIN
        }

        // EXACTLY makes ConstraintLayout take the clamped size as its own rather than treating it
        // as an upper limit.
        val widthSpec = MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
        super.onMeasure(widthSpec, heightSpec)
    }

    companion object {
        private const val LIVE_WIDTH_HEIGHT_RATIO_MAX = 2f
        private const val LIVE_WIDTH_HEIGHT_RATIO_MIN = 16f / 9
    }
}
