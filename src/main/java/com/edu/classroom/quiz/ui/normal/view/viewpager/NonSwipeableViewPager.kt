/*
 * A ViewPager whose swiping can be switched off: while swipeable is false it neither intercepts
 * nor consumes touch events, so they stay with its children.
 */
package com.edu.classroom.quiz.ui.normal.view.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class NonSwipeableViewPager : ViewPager {

    var swipeable = true

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (this.swipeable) {
            super.onInterceptTouchEvent(event)
        } else false

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (this.swipeable) {
            // Any exception thrown by ViewPager's touch handling is printed and the event is
            // reported as not consumed, instead of crashing.
            try {
                super.onTouchEvent(event)
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        } else false

    }

}
