/*
 * Fills an AnimatorGroup for the barrage step: it adds a 500 ms float animator and an animator
 * whose start hides the click effect and ball views, logs whether batterViewListener is null, and
 * asks that listener to show the barrage.
 */
package com.edu.classroom.envelope.batter.view

import com.edu.classroom.base.ui.extension.invisible
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BarrageAnimationBuilder(private val envelopeView: BatterEnvelopeView) : (AnimatorGroup) -> Unit {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  override fun invoke(group: AnimatorGroup) {
    // When the patch proxy reports the call as handled, nothing is added to the group.
    if (PatchProxy.proxy(arrayOf<Any>(group), this, changeQuickRedirect, false, 30682).isSupported) {
      return
    }
    group.addFloatAnimator(500L)
    group.addAnimator {
      onStart = {
        envelopeView.clickEffectView.invisible()
        envelopeView.ballView.invisible()
        EnvelopeLogger.i("batter_envelope_view: onShowBarrage callback to ui ${envelopeView.batterViewListener == null}")
        envelopeView.batterViewListener?.onShowBarrage()
      }
    }
  }
}
