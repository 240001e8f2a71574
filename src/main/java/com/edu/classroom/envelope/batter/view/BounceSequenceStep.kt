/*
 * Builds one step of the envelope's button animation: it adds two 150 ms linear animators on
 * clickerWrapper to the AnimatorGroup it receives, one fading the view out and one moving it up.
 * BounceAnimationGroupSetup supplies the view, and HideViewAction hides clickerWrapper through the
 * same setup object.
 */
package com.edu.classroom.envelope.batter.view

import android.view.animation.LinearInterpolator
import com.bytedance.common.utility.n
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * description: 红包下按钮跳
 */
class BounceSequenceStep(private val bounceStep: BounceAnimationGroupSetup) : Function1<AnimatorGroup, Unit> {

    override fun invoke(group: AnimatorGroup) {
        // If PatchProxy reports the call as supported, nothing is added to the group.
        if (PatchProxy.proxy(arrayOf(group), this@BounceSequenceStep, changeQuickRedirect, false, 30663).isSupported) {
            return
        }
        group.addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this@BounceSequenceStep, changeQuickRedirect, false, 30664).isSupported) {
                return@addAnimator
            }
            targets = listOf(bounceStep.batterEnvelopeView.clickerWrapper)
            animateAlpha(1f, 0f)
            duration = 150L
            interpolator = LinearInterpolator()
        }
        group.addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this@BounceSequenceStep, changeQuickRedirect, false, 30665).isSupported) {
                return@addAnimator
            }
            targets = listOf(bounceStep.batterEnvelopeView.clickerWrapper)
            // The start value is n.b applied to -38f and the end is that value doubled, so the
            // view moves by the same offset a second time.
            animateTranslationY(
                n.b(bounceStep.batterEnvelopeView.context, -38f).toFloat(),
                n.b(bounceStep.batterEnvelopeView.context, -38f).toFloat() +
                    n.b(bounceStep.batterEnvelopeView.context, -38f).toFloat()
            )
            duration = 150L
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Every PatchProxy.proxy call in this class passes this field, which starts as null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
