package com.edu.classroom.envelope.batter.view

import android.animation.Animator
import android.view.View
import com.edu.classroom.base.ui.utils.ViewAnimationBuilder

@kotlin.Suppress("UNUSED_ANONYMOUS_PARAMETER")
class ShowSequenceConfig(private val step: OpenEnvelopeStep) :
    (ViewAnimationBuilder) -> Unit {

    override fun invoke(it: ViewAnimationBuilder) {
        it.onStart = {
            step.envelopeView.starView.visibility = View.VISIBLE
            step.envelopeView.starView.cancelAnimation()
            step.envelopeView.starView.progress = 0f
            step.envelopeView.starView.playAnimation()
            step.envelopeView.starView.addAnimatorListener(object :
                Animator.AnimatorListener {

                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(animator: Animator?) {
                    step.envelopeView.starView.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }
            })
        }
    }
}
