/*
 * Lets an observer see touch events after the children have handled them, without changing what
 * the dispatch returns.
 */
package com.edu.classroom.teach.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class RootDispatchLayout : ConstraintLayout {
    var dispatchTouchEventListener: DispatchTouchEventListener? = null

    interface DispatchTouchEventListener {
        fun shouldHandle(): Boolean
        fun onDispatchedTouch(event: MotionEvent?)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Super runs first so the listener can learn whether a child consumed the down event; the
     * result is returned unchanged, so the listener can neither claim nor block events.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result = super.dispatchTouchEvent(ev)

        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            // A consumed down event is only forwarded when the listener asks for it
            if (!result || dispatchTouchEventListener?.shouldHandle() == true)
                dispatchTouchEventListener?.onDispatchedTouch(ev)
        } else {
            // Every other action, such as move, up or a null event, reaches the listener whenever
            // one is set, even when the preceding down was not forwarded.
            dispatchTouchEventListener?.onDispatchedTouch(ev)
        }
        return result
    }
}
