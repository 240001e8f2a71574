/*
 * A NestedScrollView whose height is held to a limit read once from the maxHeight XML attribute at
 * construction. onMeasure then measures against that limit, so longer content scrolls inside it.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.NestedScrollView
import com.edu.android.daliketang.course.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    style: Int = 0
) : NestedScrollView(context, attributeSet, style) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val maxHeight: Int = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.MaxHeightScrollView
        ).run {
            // Without the attribute, the limit is 100dp converted to pixels using the screen
            // density, for example 200 px at density 2.0; toInt drops any fraction.
            getDimension(
                R.styleable.MaxHeightScrollView_maxHeight,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    100f,
                    context.resources.displayMetrics
                )
            ).toInt().also {
                // The TypedArray is recycled only after the value has been read.
                recycle()
            }
        }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this,
                changeQuickRedirect, false, 5781).isSupported) {
            return
        }
        // The height is always capped at maxHeight, whatever the parent allows.
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                maxHeight, MeasureSpec.AT_MOST
            )
        )
        return
    }
}
