/*
 * Plays the start sound when the Lottie animation begins. When it ends, the view is set to GONE,
 * so it stops drawing and takes no layout space.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks

internal class StartSoundAnimatorListener(private val view: LottieAnimationView) : AnimatorCallbacks {
    override fun onAnimationStart(animation: Animator?) {
        SoundEffectPlayer.getInstance().playSound(R.raw.start)
    }

    override fun onAnimationEnd(animation: Animator?) {
        view.visibility = View.GONE
    }
}
