/*
 * Plays the photo print sound effect each time an animator it is attached to starts; repeat, end
 * and cancel events are ignored.
 */
package com.edu.classroom.signin.ui

import android.animation.Animator
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer

internal class PrintAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
        SoundEffectPlayer.getInstance().playSound(R.raw.photo_print)
    }
}
