package com.edu.android.daliketang.teach.util

import android.animation.Animator

/**
 * An animator listener for callers that act only when the animation ends: the other callbacks do nothing.
 */
abstract class AnimationEndListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }
}
