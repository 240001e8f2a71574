/*
 * Fades the envelope and clock layouts out together over 200 at a constant rate.
 */
package com.edu.classroom.envelope.batter.view

import android.view.View
import android.view.animation.LinearInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup

class HideConfig(private val envelopeView: BatterEnvelopeView) :
    (AnimatorGroup) -> Unit {

    override fun invoke(it: AnimatorGroup) {
        it.addAnimator {
            targets = listOf(envelopeView.envelopeLayout, envelopeView.clockLayout)
            duration = 200
            interpolator = LinearInterpolator()
            animateAlpha(1f, 0f)
            // Alpha returns to 1 while visibility becomes INVISIBLE, so the layouts stay hidden
            // but appear fully opaque once they are made VISIBLE again.
            onEnd = {
                envelopeView.envelopeLayout.alpha = 1f
                envelopeView.envelopeLayout.visibility = View.INVISIBLE
                envelopeView.clockLayout.alpha = 1f
                envelopeView.clockLayout.visibility = View.INVISIBLE
            }
        }
    }
}
