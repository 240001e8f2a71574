/*
 * A ScrollView that never intercepts or consumes touch events, so the user cannot scroll it, while
 * its children still receive touches.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * 禁止滚动的ScrollView。
 */
class NotScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

}
