/*
 * Copies each animated integer into the progress bar, so showBallotResult can fill bars smoothly.
 */
package com.edu.classroom.tools.ballot.ui

import android.animation.ValueAnimator
import android.widget.ProgressBar

class BallotProgressListener(private val bar: ProgressBar) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val animatedValue = animator.animatedValue
        bar.progress = animatedValue as Int
    }
}
