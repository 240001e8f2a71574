/*
 * Configures the opening stage of the envelope view. At the group's start it sets every child
 * view's visibility explicitly, showing the clock layout, the envelope layout and the top mask
 * layer, and starts the ball animation. It then adds one animator set whose two animators both act
 * on envelopeLayout. One is an elastic scale from 0 to 1 over 642 ms, the other a linear fade from
 * 0 to 1 over 200 ms.
 */
package com.edu.classroom.envelope.batter.view

import android.view.View
import android.view.animation.LinearInterpolator
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClickerAnimationGroupSetup(private val batterEnvelopeView: BatterEnvelopeView) :
    (AnimatorGroup) -> Unit {
    override fun invoke(animatorGroup: AnimatorGroup) {
        // If PatchProxy reports the call as supported, the group gets neither the start action nor
        // the animator set.
        if (PatchProxy.proxy(arrayOf(animatorGroup), this@ClickerAnimationGroupSetup, changeQuickRedirect, false, 30667).isSupported) {
            return
        }
        // 动画开始之前的设置
        animatorGroup.onStart = onStart@{
            if (PatchProxy.proxy(
                    arrayOf(),
                    this@ClickerAnimationGroupSetup,
                    changeQuickRedirect,
                    false,
                    30668
                ).isSupported
            ) {
                return@onStart
            }
            // Every view is set here, so a toast, result body or close button left visible by an
            // earlier run does not show at the start.
            batterEnvelopeView.clockLayout.visibility = View.VISIBLE
            batterEnvelopeView.envelopeLayout.visibility = View.VISIBLE
            // Here only the top mask layer is visible. The press stage swaps the two layers, and
            // the result stage hides both at the end.
            batterEnvelopeView.hbMaskView.visibility = View.INVISIBLE
            batterEnvelopeView.hbMaskTopLayer.visibility = View.VISIBLE
            batterEnvelopeView.lottieCounter.visibility = View.INVISIBLE
            batterEnvelopeView.tapView.visibility = View.INVISIBLE
            batterEnvelopeView.toastView.visibility = View.INVISIBLE
            batterEnvelopeView.clickEffectView.visibility = View.INVISIBLE
            batterEnvelopeView.clockView.visibility = View.INVISIBLE
            batterEnvelopeView.clockViewRect.visibility = View.INVISIBLE
            batterEnvelopeView.clockText.visibility = View.INVISIBLE
            batterEnvelopeView.resultWrapper.visibility = View.INVISIBLE
            batterEnvelopeView.resultBody.visibility = View.INVISIBLE
            batterEnvelopeView.closeButton.visibility = View.INVISIBLE
            batterEnvelopeView.clickerWrapper.visibility = View.INVISIBLE
            batterEnvelopeView.splashView.visibility = View.INVISIBLE
            // The ball animation starts together with the reset, inside onStart, not after the
            // envelope animators.
            batterEnvelopeView.ballView.playAnimation()
        }
        // Both animators start envelopeLayout from nothing, at scale 0 and alpha 0. The fade takes
        // 200 ms, against 642 ms for the scale.
        animatorGroup.addAnimatorSet {
            if (PatchProxy.proxy(arrayOf(this), this@ClickerAnimationGroupSetup, changeQuickRedirect, false, 30669).isSupported) {
                return@addAnimatorSet
            }
            addAnimator {
                if (PatchProxy.proxy(arrayOf(this), this@ClickerAnimationGroupSetup, changeQuickRedirect, false, 30670).isSupported) {
                    return@addAnimator
                }
                targets = listOf(batterEnvelopeView.envelopeLayout)
                animateScale(0.0f, 1.0f)
                interpolator = ElasticInterpolator(0.826f)
                duration = 642L

            }
            addAnimator {
                if (PatchProxy.proxy(arrayOf(this), this@ClickerAnimationGroupSetup, changeQuickRedirect, false, 30671).isSupported) {
                    return@addAnimator
                }
                targets = listOf(batterEnvelopeView.envelopeLayout)
                animateAlpha(0f, 1f)
                interpolator = LinearInterpolator()
                duration = 200L
            }
        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
