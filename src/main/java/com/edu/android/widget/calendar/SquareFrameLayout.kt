/*
 * Forces a FrameLayout to measure as a square. onMeasure swaps both incoming specs for one EXACTLY
 * spec sized to the smaller available dimension, then lets FrameLayout measure its children
 * against it.
 */
package com.edu.android.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlin.math.min

class SquareFrameLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
        FrameLayout(context, attributeSet) {
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When PatchProxy reports the call as supported, the body below does not run.
        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 21516).isSupported) {
            return
        }
        // Square side is the smaller of the two available sizes
        val widthSize = min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        // The modes of both incoming specs are dropped. With 400 by 300 available, width and
        // height both become exactly 300.
        val measureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        super.onMeasure(measureSpec, measureSpec)
    }

    companion object
    {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
