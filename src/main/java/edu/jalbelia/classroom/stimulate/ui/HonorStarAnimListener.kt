/*
 * Couples the honor-star Lottie animation to the scale animator that StarAnimStarter creates. When
 * that animator starts, it sets up and plays the Lottie view. When it ends or is cancelled, it
 * completes the starter's subject so later work can continue.
 */
package edu.jalbelia.classroom.stimulate.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R

internal class HonorStarAnimListener(private val starter: StarAnimStarter) : AnimatorListenerAdapter() {
    /**
     * Each step looks the view up through requireView, which throws if the fragment has no view.
     * The assets folder is set before setAnimation so the animation's images resolve.
     */
    override fun onAnimationStart(animator: Animator?) {
        starter.fragment.requireView().findViewById<LottieAnimationView>(
            R.id.honorStarAnimView
        ).imageAssetsFolder = "honor_star_anim"
        starter.fragment.requireView().findViewById<LottieAnimationView>(
            R.id.honorStarAnimView
        ).setAnimation(R.raw.classroom_honor_star)
        starter.fragment.requireView().findViewById<LottieAnimationView>(
            R.id.honorStarAnimView
        ).playAnimation()
    }

    override fun onAnimationEnd(animation: Animator?) {
        starter.subject.onComplete()
    }

    override fun onAnimationCancel(animation: Animator?) {
        starter.subject.onComplete()
    }
}
