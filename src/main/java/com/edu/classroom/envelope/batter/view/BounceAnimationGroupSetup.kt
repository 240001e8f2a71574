package com.edu.classroom.envelope.batter.view

import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BounceAnimationGroupSetup(val batterEnvelopeView: BatterEnvelopeView) :
    (AnimatorGroup) -> Unit {
    override fun invoke(animatorGroup: AnimatorGroup) {
        if (PatchProxy.proxy(arrayOf(animatorGroup), this@BounceAnimationGroupSetup, changeQuickRedirect, false, 30662).isSupported) {
            return
        }
        animatorGroup.addAnimatorSet(
            BounceSequenceStep(
                this
            )
        )
        // 动画结束时回调
        animatorGroup.onEnd = HideViewAction(this)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
