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
        if (PatchProxy.proxy(arrayOf(animatorGroup), this, changeQuickRedirect, false, 30667).isSupported) {
            return
        }
        // 动画开始之前的设置
        animatorGroup.setOnStart(block = {
            if (PatchProxy.proxy(
                    arrayOf(),
                    this,
                    changeQuickRedirect,
                    false,
                    30668
                ).isSupported
            ) {
                return@setOnStart
            }
            batterEnvelopeView.clockLayout.visibility = View.VISIBLE
            batterEnvelopeView.envelopeLayout.visibility = View.VISIBLE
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
            batterEnvelopeView.ballView.a()
        })
        animatorGroup.addAnimatorSet(block = {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 30669).isSupported) {
                return@addAnimatorSet
            }
            it.addAnimator(block = {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 30670).isSupported) {
                    return@addAnimator
                }
                val targets: List<View?> = listOf(batterEnvelopeView.envelopeLayout)
                it.setTargets(targets)
                it.animateScale(0.0f, 1.0f)
                it.setInterpolator(ElasticInterpolator(0.826f))
                it.setDuration(642L)

            })
            it.addAnimator(block = {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 30671).isSupported) {
                    return@addAnimator
                }
                val targets: List<View?> = listOf(batterEnvelopeView.envelopeLayout)
                it.setTargets(targets)
                it.animateAlpha()
                it.setInterpolator(LinearInterpolator())
                it.setDuration(200L)
            })
        })

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
