/*
 * Shows the close button last. A float animator of 400 is queued first, then a 200 ms linear fade
 * of closeButton from alpha 0 to 1. The button is set to VISIBLE only when that fade starts.
 */
package com.edu.classroom.envelope.batter.view

import android.view.View
import android.view.animation.LinearInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * description: 最后渐显关闭按钮
 */
class FinalFadeStep(private val batterEnvelopeView: BatterEnvelopeView) :
    Function1<AnimatorGroup, Unit> {

    override fun invoke(group: AnimatorGroup) {
        if (PatchProxy.proxy(arrayOf(group), this@FinalFadeStep, changeQuickRedirect, false, 30710).isSupported) {
            return
        }
        // This is queued before the fade animator, so it comes ahead of it in the group.
        group.addFloatAnimator(400)
        group.addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this@FinalFadeStep, changeQuickRedirect, false, 30711).isSupported) {
                return@addAnimator
            }
            // Visibility is switched in onStart rather than earlier, so the button appears at
            // alpha 0 and only fades in from there.
            onStart = onStart@{
                if (PatchProxy.proxy(arrayOf(), this@FinalFadeStep, changeQuickRedirect, false, 30712).isSupported) {
                    return@onStart
                }
                batterEnvelopeView.closeButton.visibility = View.VISIBLE
            }
            targets = listOf(batterEnvelopeView.closeButton)
            animateAlpha(0f, 1f)
            duration = 200L
            interpolator = LinearInterpolator()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
