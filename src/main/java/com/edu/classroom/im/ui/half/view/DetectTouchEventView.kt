package com.edu.classroom.im.ui.half.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A frame that hands every touch event to its listener before dispatching it to its children, so
 * a panel learns of touches that its children consume.
 */
class DetectTouchEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var preDispatchTouchListener: ((View, MotionEvent?) -> Unit)? = null

    fun setPreDispatchTouchListener(listener: (View, MotionEvent?) -> Unit) {
        preDispatchTouchListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        preDispatchTouchListener?.invoke(this, ev)
        return super.dispatchTouchEvent(ev)
    }
}
