/*
 * Clamps this ConstraintLayout's measured size into the aspect-ratio band from 16:9 up to 2:1 by
 * shrinking whichever side overshoots, then measures the children against exact specs of the
 * clamped size.
 */
package com.edu.android.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 最大宽高比：w/h = 2 : 1
 * 最小宽高比：w/h = 16 : 9
 */
class ClassRoomLayout @JvmOverloads constructor(context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 107).isSupported) {
            return
        }
        val width = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val height = View.MeasureSpec.getSize(heightMeasureSpec).toFloat()
        val ratio = width / height
        var w = width
        var h = height
        // Example: 2400x1000 gives ratio 2.4, so w becomes 2000; 1600x1000 gives 1.6, so h becomes
        // 900. With a zero height and positive width the ratio is infinite, so w collapses to 0.
        if (ratio > 2) {
            w = 2 * height
        } else if (ratio < 16f / 9) {
            h = width / (16f / 9)
        }
        // Both specs are forced to EXACTLY, so the parent's AT_MOST or UNSPECIFIED mode is
        // discarded.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(w.toInt(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h.toInt(), View.MeasureSpec.EXACTLY))
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
