/*
 * On animator start, vibrates for 50 ms and plays the shutter sound; repeat, end and cancel events
 * are ignored.
 */
package com.edu.classroom.signin.ui

import android.animation.Animator
import android.os.Vibrator
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import kotlin.jvm.internal.Ref

class ShutterAnimatorListener(private val vibratorRef: Ref.ObjectRef<*>) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    /**
     * The vibrator is read from the holder at start time, so a null element skips the vibration
     * while the sound still plays.
     */
    override fun onAnimationStart(animator: Animator) {
        (vibratorRef.element as Vibrator?)?.vibrate(50)
        SoundEffectPlayer.getInstance().playSound(R.raw.photo_shutter)
    }

}
