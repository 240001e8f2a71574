package com.edu.classroom.base.ui.utils

import android.view.MotionEvent
import android.view.View

/**
 * Press feedback for a tappable view: it dims while a finger is down; the tap itself still reaches the view.
 */
object TouchFeedback {
    private const val PRESSED_ALPHA = 0.6f

    @JvmStatic
    fun attach(view: View) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.alpha = PRESSED_ALPHA
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            false
        }
    }
}
