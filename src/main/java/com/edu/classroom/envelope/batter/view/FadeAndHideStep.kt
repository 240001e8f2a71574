/*
 * Fades tapView from alpha 1 to 0 over 100 ms with a linear curve. When the group ends, the view
 * is hidden with invisible(). The fade runs first and the hiding is done afterwards in the group's
 * onEnd callback.
 */
package com.edu.classroom.envelope.batter.view

import com.edu.classroom.base.ui.extension.invisible
import android.view.animation.LinearInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * description: 对点击控件执行透明度动画，动画结束后将其收起
 */
class FadeAndHideStep(private val batterEnvelopeView: BatterEnvelopeView) :
    Function1<AnimatorGroup, Unit> {

    override fun invoke(group: AnimatorGroup) {
        if (PatchProxy.proxy(arrayOf(group), this@FadeAndHideStep, changeQuickRedirect, false, 30659).isSupported) {
            return
        }
        group.addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this@FadeAndHideStep, changeQuickRedirect, false, 30660).isSupported) {
                return@addAnimator
            }
            targets = listOf(batterEnvelopeView.tapView)
            animateAlpha(1f, 0f)
            interpolator = LinearInterpolator()
            duration = 100L
        }
        // The hiding waits until the group's end, after the alpha animation has already brought
        // the view to 0.
        group.onEnd = onEnd@{
            if (PatchProxy.proxy(arrayOf(), this@FadeAndHideStep, changeQuickRedirect, false, 30661).isSupported) {
                return@onEnd
            }
            batterEnvelopeView.tapView.invisible()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
