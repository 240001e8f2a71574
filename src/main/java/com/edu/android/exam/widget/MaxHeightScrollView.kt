/*
 * Scroll container whose height is measured against an upper bound of maxHeight pixels, so taller
 * content scrolls inside that cap.
 */
package com.edu.android.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.widget.NestedScrollView
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MaxHeightScrollView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) : NestedScrollView(context, attributeSet, style) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    var maxHeight = 0
        set(value) {
            // When the PatchProxy call reports isSupported, the assignment and relayout are
            // skipped; requestLayout makes a new cap apply on the next measure pass.
            if (!PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 18570).isSupported) {


                field = value
                requestLayout()
            }
        }

    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightScrollView)
        // Falls back to 100dp in pixels, e.g. 200px at a density of 2; the float dimension is
        // truncated by toInt.
        maxHeight = array.getDimension(R.styleable.MaxHeightScrollView_maxHeight, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, context.resources.displayMetrics)).toInt()
        array.recycle()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, patchRedirect, false, 18571).isSupported) {

            // The parent's height spec is discarded and replaced by AT_MOST maxHeight, while the
            // width spec passes through unchanged.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
        }
    }
}
