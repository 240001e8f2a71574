/*
 * Opens the envelope. It adds a float animator of 180 to the group, then an animator built from
 * ShowSequenceConfig, which receives this step itself.
 */
package com.edu.classroom.envelope.batter.view

import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * description: 打开红包
 */
class OpenEnvelopeStep(val batterEnvelopeView: BatterEnvelopeView) :
    Function1<AnimatorGroup, Unit> {

    override fun invoke(group: AnimatorGroup) {
        if (PatchProxy.proxy(arrayOf(group), this, changeQuickRedirect, false, 30701).isSupported) {
            return
        }
        group.addFloatAnimator(180)
        // The step passes itself in, and batterEnvelopeView is a public val, so the config can
        // reach the view from it.
        group.addAnimator(ShowSequenceConfig(this))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
