/*
 * Drives the envelope's press animation: on start it shows the click effect and swaps in a fresh
 * button-up animation, then moves the click targets 23 units down and the mask and ball views 9
 * units down in turn, with 10-unit float animators between the steps; on end it starts the new
 * button-up animation.
 */
package com.edu.classroom.envelope.batter.view

import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup

class AnimationSequenceConfig(private val envelopeView: BatterEnvelopeView) :
    (AnimatorGroup) -> Unit {

    override fun invoke(it: AnimatorGroup) {
        // Cancel before reassigning, because once the field holds the new group the old one can no
        // longer be reached to stop it.
        it.onStart = {
            envelopeView.clickEffectView.visibility = View.VISIBLE
            if (envelopeView.buttonUpAnimation.isRunning()) {
                envelopeView.buttonUpAnimation.cancel()
            }
            envelopeView.buttonUpAnimation = animatorGroup(ThreeStepSlideStep(envelopeView))
        }
        it.addAnimator {
            // Resetting progress to 0 replays the effect from its first frame, even after an
            // interrupted run.
            onStart = {
                envelopeView.clickEffectView.cancelAnimation()
                envelopeView.clickEffectView.progress = 0f
                envelopeView.clickEffectView.playAnimation()
            }
            targets = envelopeView.clickTargets
            duration = 40
            interpolator =
                PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
            animateTranslationY(0f, 23f)
        }
        it.addFloatAnimator(10)
        it.addAnimator {
            targets = envelopeView.maskViews
            duration = 40
            interpolator =
                PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
            animateTranslationY(0f, 9f)
        }
        it.addFloatAnimator(10)
        it.addAnimator {
            targets = envelopeView.ballViews
            duration = 40
            interpolator =
                PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
            animateTranslationY(0f, 9f)
        }
        it.onEnd = {
            envelopeView.buttonUpAnimation.start()
        }
    }
}
