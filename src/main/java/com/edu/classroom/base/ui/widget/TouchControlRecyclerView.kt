/*
 * A RecyclerView that handles its own touches only while touchable is true, and touchable starts
 * as false.
 */
package com.edu.classroom.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class TouchControlRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    var touchable = false

    override fun onTouchEvent(e: MotionEvent?): Boolean{
        // Returning false also refuses DOWN, so the rest of that gesture is not delivered here.
        return if (touchable) {
            super.onTouchEvent(e)
        } else false
    }
}
