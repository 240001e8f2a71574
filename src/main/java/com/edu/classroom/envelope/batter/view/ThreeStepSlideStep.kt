/*
 * Returns three groups of views to translationY 0, one group after another: clickTargets, then
 * maskViews, then ballViews. Each group gets a 40 ms animator, and a float animator of 10 sits
 * between groups. All three use the same ease-out curve.
 */
package com.edu.classroom.envelope.batter.view

import androidx.core.view.animation.PathInterpolatorCompat
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * description: 三组控件依次归位
 */
class ThreeStepSlideStep(private val batterEnvelopeView: BatterEnvelopeView) :
    Function1<AnimatorGroup, Unit> {

    override fun invoke(group: AnimatorGroup) {
        if (PatchProxy.proxy(arrayOf(group), this@ThreeStepSlideStep, changeQuickRedirect, false, 30655).isSupported) {
            return
        }
        group.addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this@ThreeStepSlideStep, changeQuickRedirect, false, 30656).isSupported) {
                return@addAnimator
            }
            // The start value is read from element 0 when this block runs, and all targets animate
            // from it. Views in the list are assumed to share that offset, and an empty list
            // throws.
            targets = batterEnvelopeView.clickTargets
            duration = 40L
            // The control points (0, 0) and (0.58, 1) give a standard ease-out curve, which starts
            // fast and slows down toward 0.
            interpolator = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
            animateTranslationY(batterEnvelopeView.clickTargets[0].translationY, 0f)
        }
        // This 10 is queued between the clickTargets animator and the maskViews animator.
        group.addFloatAnimator(10)
        group.addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this@ThreeStepSlideStep, changeQuickRedirect, false, 30657).isSupported) {
                return@addAnimator
            }
            targets = batterEnvelopeView.maskViews
            duration = 40L
            interpolator = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
            animateTranslationY(batterEnvelopeView.maskViews[0].translationY, 0f)
        }
        // The same 10 spacer is used between the maskViews and ballViews animators.
        group.addFloatAnimator(10)
        group.addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this@ThreeStepSlideStep, changeQuickRedirect, false, 30658).isSupported) {
                return@addAnimator
            }
            targets = batterEnvelopeView.ballViews
            duration = 40L
            interpolator = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
            // Reads ballViews[0] in the same way, so ballViews must not be empty.
            animateTranslationY(batterEnvelopeView.ballViews[0].translationY, 0f)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
