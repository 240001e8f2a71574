/*
 * Touch contract that also extends StateResettable. One method registers a view-and-event handler,
 * and the other takes a touch whose MotionEvent may be null.
 */
package com.edu.classroom.im.ui.half.framework.callback

import android.view.MotionEvent
import android.view.View
import com.edu.classroom.im.ui.state.StateResettable

interface TouchListener : StateResettable {

    fun setTouchListener(listener: (View, MotionEvent?) -> Unit)
    fun onTouch(view: View, event: MotionEvent?)
}
