/*
 * A RelativeLayout whose children can be cut off from touch input through a flag set by
 * setInterceptTouch.
 */
package edu.jalbelia.classroom.base.ui.view.clickcontrollayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClickControlRelativeLayout : RelativeLayout, InterceptTouchLayout {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    private var interceptTouch = false
    override fun setInterceptTouch(intercept: Boolean) {
        interceptTouch = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(ev), this, changeQuickRedirect, false, 19898)
        return if (patch.isSupported) {
            patch.result as Boolean
        } else {
            // With the flag set every event is intercepted, so children stop receiving touches and
            // the events go to this layout's own onTouchEvent; otherwise RelativeLayout's normal
            // interception decides. A supported patch result overrides both.
            if (interceptTouch) true else super.onInterceptTouchEvent(ev)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
