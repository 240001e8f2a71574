/*
 * Maps an integer animator value onto the alpha of the given view, so a single integer-valued
 * ValueAnimator sets when the view fades in and out.
 */
package com.edu.classroom.teach.component.mask

import android.animation.ValueAnimator
import android.view.View

class AlphaUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        // Fades in from 400 to 650, stays opaque until 750, then fades out.
        view.alpha = when {
            400 > value -> 0f
            value in 400..649 -> (value - 400) / 250f
            value in 650..749 -> 1f
            // For example, 925 gives 1 - 175/350 = 0.5.
            value >= 750 -> 1 - (value - 750) / 350f
            else -> 0f
        }
    }
}
