package com.edu.classroom.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * Callers use show and hide as a pair, and the end listener leaves the view GONE after one play.
 */
object LottieViews {
    fun show(v: LottieAnimationView) {
        v.visibility = View.VISIBLE
        v.playAnimation()
        v.addAnimatorListener(HideOnEndListener(v))
    }

    fun hide(v: LottieAnimationView) {
        if (v.visibility == View.VISIBLE) {
            v.visibility = View.GONE
        }
        v.pauseAnimation()
    }

    /**
     * After a play ends, the view is hidden and the animation is paused, the same steps as hide.
     */
    private class HideOnEndListener(private val view: LottieAnimationView) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
            view.pauseAnimation()
            view.removeAnimatorListener(this)
        }
    }
}
