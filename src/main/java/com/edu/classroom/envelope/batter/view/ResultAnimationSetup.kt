package com.edu.classroom.envelope.batter.view

import android.view.View
import android.view.animation.LinearInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ResultAnimationSetup(private val batterEnvelopeView: BatterEnvelopeView) :
    (AnimatorGroup) -> Unit {
    override fun invoke(animatorGroup: AnimatorGroup) {
        if (PatchProxy.proxy(arrayOf(animatorGroup), this, changeQuickRedirect, false, 30676).isSupported) {
            return
        }
        animatorGroup.addFloatAnimator(3802L)
        animatorGroup.addAnimator(block = {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 30677).isSupported) {
                return@addAnimator
            }
            it.setOnStart(block = {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        30678
                    ).isSupported
                ) {
                    return@setOnStart
                }
                batterEnvelopeView.lottieCounter.visibility = View.INVISIBLE
            })
            val targets: List<View?> = listOf(batterEnvelopeView.toastView)
            it.setTargets(targets)
            it.animateAlpha()
            it.setInterpolator(LinearInterpolator())
            it.setDuration(100L)
        })
        animatorGroup.addAnimator(block = {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 30679)
                    .isSupported
            ) {
                return@addAnimator
            }
            it.setOnStart(block = {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        30680
                    ).isSupported
                ) {
                    return@setOnStart
                }
                batterEnvelopeView.tapView.e()
                batterEnvelopeView.tapView.setProgress(0f)
                batterEnvelopeView.tapView.visibility = View.VISIBLE
                batterEnvelopeView.tapView.a()
            })
            val targets: List<View?> = listOf(batterEnvelopeView.tapView)
            it.setTargets(targets)
            it.animateAlpha()
            it.setInterpolator(LinearInterpolator())
            it.setDuration(100L)
        })
        // 隐藏遮罩层，回调外部
        animatorGroup.setOnEnd(block = {
            if (PatchProxy.proxy(
                    arrayOf(),
                    this,
                    changeQuickRedirect,
                    false,
                    30681
                ).isSupported
            ) {
                return@setOnEnd
            }
            batterEnvelopeView.hbMaskView.visibility = View.INVISIBLE
            batterEnvelopeView.hbMaskTopLayer.visibility = View.INVISIBLE
            EnvelopeLogger.i("batter_envelope_view: onStartClick callback to ui ${batterEnvelopeView.batterViewListener == null}")
            batterEnvelopeView.batterViewListener?.start()
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
