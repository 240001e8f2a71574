/*
 * Sets a ProgressBar's progress to each frame's value, so it only works with an Int animator such
 * as one from ValueAnimator.ofInt.
 */
package edu.jalbelia.classroom.tools.ballot.ui

import android.animation.ValueAnimator
import android.widget.ProgressBar

internal class ProgressUpdateListener(
    private val bar: ProgressBar
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue
        bar.progress = (value as Int)
    }
}
