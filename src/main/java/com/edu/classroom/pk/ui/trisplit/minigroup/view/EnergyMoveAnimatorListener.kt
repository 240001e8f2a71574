/*
 * Moves the energy view toward the progress bar while its Lottie animation plays. Translation
 * starts when playback starts and is reset when playback ends.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import com.edu.classroom.pk.ui.utils.createTranslateAnimator

internal class EnergyMoveAnimatorListener(
    private val view: LottieAnimationView,
    private val listener: EnergyCompositionListener,
    private val composition: LottieComposition?
) : AnimatorCallbacks {
    override fun onAnimationStart(animation: Animator?) {
        // After rotation, the view's left-middle point sits at startPos minus offset. Translating
        // by endPos minus that point lands this point on the target.
        createTranslateAnimator(view,
            listener.endPos.first - (listener.subscriber.startPos.first.toFloat() - listener.offset.first.toFloat()),
            listener.endPos.second - (listener.subscriber.startPos.second.toFloat() - listener.offset.second.toFloat()),
            700
        ).start()
    }

    override fun onAnimationEnd(animation: Animator?) {
        // Clearing the translation returns the view to its layout position for any replay.
        view.translationX = 0f
        view.translationY = 0f
    }
}
