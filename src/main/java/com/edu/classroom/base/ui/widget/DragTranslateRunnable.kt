/*
 * Applies one drag step by adding dx and dy to the given layout's translation, leaving an axis
 * alone when its delta is zero.
 */
package com.edu.classroom.base.ui.widget

import android.view.MotionEvent

class DragTranslateRunnable(
        private val dx: Float,
        private val dy: Float,
        private val layout: DraggableLayout,
        private val event: MotionEvent,
) : Runnable {

    override fun run() {
        if (dx != 0f) {
            layout.translationX += dx
        }
        if (dy != 0f) {
            layout.translationY += dy
        }
    }
}
