/*
 * Provides a ViewPager whose touch paging can be switched off through swipeable. When swipeable is
 * false, onInterceptTouchEvent and onTouchEvent both return false, so the pager neither takes
 * touches from its children nor scrolls. When it is true, both defer to ViewPager, and any
 * Throwable from onTouchEvent is caught and the event reported as unhandled.
 */
package com.edu.classroom.quiz.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

open class NonSwipeableViewPager(context: Context, attributeSet: AttributeSet? = null) : ViewPager(context, attributeSet) {
    // when false, touch events are not handled by the pager
    var swipeable = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // A redirect from PatchProxy.isSupport takes precedence over swipeable, and its Boolean
        // result is returned unchanged.
        return if (PatchProxy.isSupport(
                arrayOf<Any>(event),
                this,
                changeQuickRedirect,
                false,
                15898,
                arrayOf<Class<*>>(MotionEvent::class.java),
                Boolean::class.javaPrimitiveType
            )
        ) {
            (PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 15898, arrayOf<Class<*>>(MotionEvent::class.java), Boolean::class.javaPrimitiveType) as Boolean)
        } else if (swipeable) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (PatchProxy.isSupport(
                arrayOf<Any>(event),
                this,
                changeQuickRedirect,
                false,
                15899,
                arrayOf<Class<*>>(MotionEvent::class.java),
                Boolean::class.javaPrimitiveType
            )
        ) {
            (PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 15899, arrayOf<Class<*>>(MotionEvent::class.java), Boolean::class.javaPrimitiveType) as Boolean)
        } else if (swipeable) {
            // A Throwable thrown by ViewPager here is printed, and the event is reported as not
            // consumed instead of propagating.
            try {
                super.onTouchEvent(event)
            } catch (th: Throwable) {
                th.printStackTrace()
                false
            }
        } else false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
