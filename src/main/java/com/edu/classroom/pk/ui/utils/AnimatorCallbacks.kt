/*
 * Gives every Animator.AnimatorListener callback an empty default body, so implementers override
 * only the events they need.
 */
package com.edu.classroom.pk.ui.utils

import android.animation.Animator

interface AnimatorCallbacks : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator?) {

    }

    override fun onAnimationEnd(animator: Animator?) {

    }

    override fun onAnimationCancel(animator: Animator?) {

    }

    override fun onAnimationRepeat(animator: Animator?) {

    }
}
