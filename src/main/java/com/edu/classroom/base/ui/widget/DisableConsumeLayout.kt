package com.edu.classroom.base.ui.widget

import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class DisableConsumeLayout : ConstraintLayout {
    protected constructor() : super(null)

    /**
     * Never consumes touches, so they pass on to views that can handle them.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
