/*
 * Sets clickerWrapper, reached through the BounceAnimationGroupSetup, to INVISIBLE when invoked
 * with no arguments.
 */
package com.edu.classroom.envelope.batter.view

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HideViewAction(private val bounceStep: BounceAnimationGroupSetup) : Function0<Unit> {

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30666).isSupported) {
            return
        }
        // INVISIBLE hides the view but keeps its layout space.
        bounceStep.batterEnvelopeView.clickerWrapper.visibility = View.INVISIBLE
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
