/*
 * Loops the tail of the envelope-opening Lottie animation once the one-shot opening segment ends.
 * It clears its own listener, restricts playback to frames 639–864 and repeats them indefinitely.
 */
package com.edu.classroom.envelope.fix.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

import com.airbnb.lottie.LottieAnimationView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EnvelopeOpenEndListener(private val lottieView: LottieAnimationView): AnimatorListenerAdapter() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationEnd(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 30794).isSupported) {
            return
        }
        // Removing every listener, this one included, keeps later loop iterations from calling
        // back here and restarting playback on each end.
        lottieView.removeAllAnimatorListeners()
        lottieView.setMinAndMaxFrame(639, 864)
        lottieView.repeatCount = ValueAnimator.INFINITE
        lottieView.playAnimation()
    }
}
