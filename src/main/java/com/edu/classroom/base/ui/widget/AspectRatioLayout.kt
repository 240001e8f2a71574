/*
 * Constraint layout that trims one side of its size so that width divided by height stays within
 * bounds read from XML attributes. onMeasure takes each spec size minus margins and shrinks the
 * width when the shape is too wide or the height when it is too narrow. It then measures its
 * children with exact specs. Touch dispatch also reports events to an optional listener once
 * children have seen them.
 */
package com.edu.classroom.base.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import com.edu.android.daliketang.R
import kotlin.math.ceil

class AspectRatioLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Zero means unset; onMeasure writes a default over zero on the first measure.
     */
    private var maxAspectRatio: Float = 0f
    private var minAspectRatio: Float = 0f // 16 : 9

    init {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout)
        maxAspectRatio = array.getFloat(R.styleable.AspectRatioLayout_maxAspectRatio, 0f)
        minAspectRatio = array.getFloat(R.styleable.AspectRatioLayout_minAspectRatio, 0f)
        array.recycle()
    }

    fun getAvailableWidth(widthMeasureSpec: Int): Float {
        // 拿到宽度 A
        return View.MeasureSpec.getSize(widthMeasureSpec).toFloat() - marginStart - marginEnd
    }

    fun getAvailableHeight(heightMeasureSpec: Int): Float {
        return View.MeasureSpec.getSize(heightMeasureSpec).toFloat() - marginTop - marginBottom
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With these defaults the upper bound is below the lower one, so every ratio takes one of
        // the two branches below.
        if (maxAspectRatio == 0f) {
            maxAspectRatio = 1.7333333f
        }
        if (minAspectRatio == 0f) {
            minAspectRatio = 1.7777778f
        }

        var a = getAvailableWidth(widthMeasureSpec)
        var b = getAvailableHeight(heightMeasureSpec)

        // 重新计算宽高
        if (a / b > maxAspectRatio) {
            // Too wide: 1000 by 500 gives a ratio of 2.0, so the width becomes about 866.67, which
            // is rounded up to 867.
            a = b * maxAspectRatio
        } else if (a / b < minAspectRatio) {
            // Too narrow: 800 by 600 gives a ratio of 1.33, so the height becomes 800 / 1.7777778,
            // which is 450.
            b = a / minAspectRatio
        }

        // Both sides are forced to EXACTLY, whatever mode the parent passed.
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(ceil(a).toInt(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(ceil(b).toInt(), View.MeasureSpec.EXACTLY)
        )

    }

    var dispatchTouchEventListener: TouchEventListener? = null

    interface TouchEventListener {
        fun shouldIntercept(): Boolean
        fun onTouch(event: MotionEvent?)
    }

    /**
     * The listener gets ACTION_DOWN only when nothing below consumed it or the listener asks to
     * intercept. It gets every other event. The result returned is always the one from super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 当前事件是否产生
        val isHappen = super.dispatchTouchEvent(ev)
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (!isHappen || dispatchTouchEventListener?.shouldIntercept() == true) {
                dispatchTouchEventListener?.onTouch(ev)
            }
        } else {
            dispatchTouchEventListener?.onTouch(ev)
        }
        return isHappen
    }
}
