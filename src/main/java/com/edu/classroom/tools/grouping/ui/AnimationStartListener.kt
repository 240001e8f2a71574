/*
 * Adapts a Kotlin callback into an Animator.AnimatorListener: only the start event reaches the
 * callback, with the animator passed through, while repeat, end and cancel do nothing.
 */
package com.edu.classroom.tools.grouping.ui

import android.animation.Animator

internal class AnimationStartListener(
    val callback: (Animator) -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        callback(animator)
    }

    override fun onAnimationRepeat(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {

    }
}
