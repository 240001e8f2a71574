/*
 * Disables swiping in a ViewPager subclass by letting the swipeable flag decide whether touch
 * handling is passed to the superclass. Both the intercept path and the touch path check the flag.
 * When the flag is false, the pager neither claims nor consumes touch events.
 */
package com.edu.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 不可滑动的ViewPager
 * 用{@link setSwipeable()} 设置是否可滑动
 */
open class NonSwipeableViewPager : SSViewPager {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    var swipeable = true // 默认可以滑动

    /**
     * The default null attrs allows the pager to be built in code as well as from XML.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
    }

    // 在onInterceptTouchEvent和onTouchEvent中拦截触摸事件：
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf(event), this, quickRedirect, false, 21849)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Returning false never steals the gesture from child views while swiping is off.
        return if (swipeable) super.onInterceptTouchEvent(event) else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf(event), this, quickRedirect, false, 21850)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Returning false leaves the event unconsumed, so no drag reaches the superclass's paging
        // logic.
        return if (swipeable) super.onTouchEvent(event) else false
    }
}
