/*
 * Supplies the start hook for the envelope-opening show animation: it restarts the star animation
 * from its first frame and attaches a listener that hides the star view when that animation ends.
 */
package com.edu.classroom.envelope.batter.view

import android.animation.Animator
import android.view.View
import com.edu.classroom.base.ui.utils.ViewAnimationBuilder

@kotlin.Suppress("UNUSED_ANONYMOUS_PARAMETER")
class ShowSequenceConfig(private val step: OpenEnvelopeStep) :
    (ViewAnimationBuilder) -> Unit {

    override fun invoke(it: ViewAnimationBuilder) {
        it.onStart = {
            step.batterEnvelopeView.starView.visibility = View.VISIBLE
            step.batterEnvelopeView.starView.cancelAnimation()
            step.batterEnvelopeView.starView.progress = 0f
            step.batterEnvelopeView.starView.playAnimation()
            step.batterEnvelopeView.starView.addAnimatorListener(object :
                Animator.AnimatorListener {

                override fun onAnimationRepeat(p0: Animator?) {
                }

                // Only this callback acts, so the star view stays visible from the start until its
                // animation reports an end.
                override fun onAnimationEnd(animator: Animator?) {
                    step.batterEnvelopeView.starView.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }
            })
        }
    }
}
