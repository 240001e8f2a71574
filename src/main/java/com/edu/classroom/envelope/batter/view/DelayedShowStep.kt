package com.edu.classroom.envelope.batter.view

import android.view.View
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * description: 执行延迟结果显示
 */
class DelayedShowStep(private val batterEnvelopeView: BatterEnvelopeView) :
    Function1<AnimatorGroup, Unit> {

    override fun invoke(group: AnimatorGroup) {
        if (PatchProxy.proxy(arrayOf(group), this, changeQuickRedirect, false, 30705).isSupported) {
            return
        }
        group.addFloatAnimator(200)
        group.addAnimatorSet {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 30706).isSupported) {
                return@addAnimatorSet
            }
            it.onStart {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30707).isSupported) {
                    return@onStart
                }
                batterEnvelopeView.resultWrapper.visibility = View.VISIBLE
                batterEnvelopeView.resultBody.visibility = View.VISIBLE
            }
            it.addAnimator {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 30708).isSupported) {
                    return@addAnimator
                }
                it.targets = listOf(batterEnvelopeView.resultBody)
                it.animateScale(0f, 1f)
                it.duration = 642L
                it.interpolator = ElasticInterpolator(0.642f)
            }
            it.addAnimator {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 30709).isSupported) {
                    return@addAnimator
                }
                it.targets = listOf(batterEnvelopeView.resultBody)
                it.animateRotationY(-180f, 0f)
                it.duration = 1775L
                it.interpolator = ElasticInterpolator(0.372f)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
