/*
 * Plays the honor badge reveal: on start the badge is made opaque and loaded from the avatar URL,
 * then a set moves it right and up while scaling it from 0 to 1, a 750-unit float animator
 * follows, and a 120-unit fade removes it.
 */
package com.edu.classroom.envelope.batter.view

import com.bytedance.common.utility.n
import com.edu.classroom.base.ui.utils.AnimatorGroup

class FinalRevealConfig(private val envelopeView: BatterEnvelopeView) :
    (AnimatorGroup) -> Unit {

    override fun invoke(it: AnimatorGroup) {
        // Alpha is forced back to 1 because the previous run ends with the fade at 0.
        it.onStart = {
            envelopeView.honorView.alpha = 1f
            envelopeView.honorView.setImageURI(envelopeView.avatarUrl)
        }
        // Both animators of this set run together
        it.addAnimatorSet {
            addAnimator {
                targets = listOf(envelopeView.honorView)
                duration = 100
                animateScale(0f, 1f)
                animateTranslationX(
                    0f,
                    n.b(envelopeView.context, 100f).toFloat()
                )
                animateTranslationY(
                    0f,
                    n.b(envelopeView.context, -30f).toFloat()
                )
            }
            // Targets the same view and end offsets as the first animator, but over 200 instead of
            // 100 and without the scale.
            addAnimator {
                targets = listOf(envelopeView.honorView)
                duration = 200
                animateTranslationX(
                    0f,
                    n.b(envelopeView.context, 100f).toFloat()
                )
                animateTranslationY(
                    0f,
                    n.b(envelopeView.context, -30f).toFloat()
                )
            }
        }
        it.addFloatAnimator(duration = 750)
        it.addAnimator {
            targets = listOf(envelopeView.honorView)
            duration = 120
            animateAlpha(1f, 0f)
        }
    }
}
