/*
 * Reveals the result panel. It adds a float animator of 200 to the group, then an animator set
 * that makes resultWrapper and resultBody visible when it starts. Inside that set, resultBody is
 * scaled from 0 to 1 and turned on the Y axis from -180 to 0 degrees. Each of the two uses its own
 * ElasticInterpolator.
 */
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
        if (PatchProxy.proxy(arrayOf(group), this@DelayedShowStep, changeQuickRedirect, false, 30705).isSupported) {
            return
        }
        // This is added ahead of the set, so it is queued first in the group.
        group.addFloatAnimator(200)
        group.addAnimatorSet {
            if (PatchProxy.proxy(arrayOf(this), this@DelayedShowStep, changeQuickRedirect, false, 30706).isSupported) {
                return@addAnimatorSet
            }
            // Both views become visible only when the set starts, and the scale starts from 0. The
            // body therefore grows from nothing instead of showing at full size first.
            onStart = onStart@{
                if (PatchProxy.proxy(arrayOf(), this@DelayedShowStep, changeQuickRedirect, false, 30707).isSupported) {
                    return@onStart
                }
                batterEnvelopeView.resultWrapper.visibility = View.VISIBLE
                batterEnvelopeView.resultBody.visibility = View.VISIBLE
            }
            addAnimator {
                if (PatchProxy.proxy(arrayOf(this), this@DelayedShowStep, changeQuickRedirect, false, 30708).isSupported) {
                    return@addAnimator
                }
                targets = listOf(batterEnvelopeView.resultBody)
                animateScale(0f, 1f)
                duration = 642L
                interpolator = ElasticInterpolator(0.642f)
            }
            // This runs for 1775 ms, against 642 ms for the scale above, so the turn keeps going
            // after the scale is done.
            addAnimator {
                if (PatchProxy.proxy(arrayOf(this), this@DelayedShowStep, changeQuickRedirect, false, 30709).isSupported) {
                    return@addAnimator
                }
                targets = listOf(batterEnvelopeView.resultBody)
                animateRotationY(-180f, 0f)
                duration = 1775L
                interpolator = ElasticInterpolator(0.372f)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
