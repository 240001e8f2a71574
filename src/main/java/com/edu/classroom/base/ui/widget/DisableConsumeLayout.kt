/*
 * Constraint layout that never consumes touches itself, so events its children leave unhandled go
 * back up to its parent.
 */
package com.edu.classroom.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class DisableConsumeLayout : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
