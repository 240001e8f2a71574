/*
 * Drives a flash effect by reading the animator's Int value as elapsed time and setting the view's
 * alpha: it fades in, holds, then fades out.
 */
package edu.jalbelia.classroom.teach.component.mask

import android.animation.ValueAnimator
import android.view.View

// 简单的闪屏效果
class AlphaUpdateListener(view: View) : ValueAnimator.AnimatorUpdateListener {
    private val view: View

    init {
        this.view = view
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val duration = animation.animatedValue as Int
        view.apply {
            // Value 525 gives (525 - 400) / 250 = 0.5, so the view is half visible; below 400 it
            // stays fully transparent.
            if (400 <= duration && duration < 650) {
                alpha = (duration - 400) / 250f
            } else if (650 <= duration && duration < 750) {
                alpha = 1f
            } else if (duration >= 750) {
                alpha = 1f - (duration - 750) / 350f
            } else {
                alpha = 0f
            }
        }
    }
}
