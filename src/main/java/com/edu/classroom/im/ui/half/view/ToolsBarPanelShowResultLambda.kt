/*
 * Configures an animator group for showing a result by adding an animator set built from this
 * object, setting a 200 ms duration and attaching an end callback. Both callbacks reach the panel
 * through this object's internal field.
 */
package com.edu.classroom.im.ui.half.view

import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ToolsBarPanelShowResultLambda(internal val panel: ToolsBarPanel) : Function1<AnimatorGroup, Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(animatorGroup: AnimatorGroup) {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(animatorGroup), this,
            changeQuickRedirect, false, 33331
        )
        // A handled proxy call skips all configuration, so the group is left unchanged.
        if (proxy.isSupported) {
            return
        }
        animatorGroup.addAnimatorSet(ShowResultAnimatorSetCallback(this))
        animatorGroup.duration = 200L
        animatorGroup.onEnd = ShowResultEndCallback(this)
    }
}
