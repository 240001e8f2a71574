/*
 * A RelativeLayout whose children can be cut off from touches at runtime. setInterceptTouch flips
 * a flag that starts as false. While the flag is true, onInterceptTouchEvent claims every event
 * for this layout. Otherwise the normal RelativeLayout decision applies.
 */
package com.edu.classroom.base.ui.view.clickcontrollayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClickControlRelativeLayout : RelativeLayout,
    TouchInterceptor {

    private var interceptTouch: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setInterceptTouch(enable: Boolean) {
        this.interceptTouch = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val patchRedirect = PatchProxy.proxy(arrayOf(ev), this, changeQuickRedirect, false, 25095)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }

        // Returning true makes the framework send the gesture to this layout's own onTouchEvent
        // instead of to its children.
        return when (interceptTouch) {
            true -> {
                return true
            }
            else -> super.onInterceptTouchEvent(ev)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
