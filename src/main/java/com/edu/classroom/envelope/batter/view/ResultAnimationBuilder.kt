/*
 * Fills an AnimatorGroup that reveals the batter result: at group start the clicker wrapper is
 * made visible, one 150 ms linear animator fades it in and translates it by n.b(context, -38f),
 * and another scales the wrapper, clicker icon and three digit views from 0 to 1. When the group
 * ends, a new hide-clicker animation is scheduled on splashHandler 1500 ms later.
 */
package com.edu.classroom.envelope.batter.view

import android.view.View
import android.view.animation.LinearInterpolator
import com.bytedance.common.utility.n
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ResultAnimationBuilder(private val envelopeView: BatterEnvelopeView) : (AnimatorGroup) -> Unit {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  override fun invoke(group: AnimatorGroup) {
    if (PatchProxy.proxy(arrayOf<Any>(group), this, changeQuickRedirect, false, 30685).isSupported) {
      return
    }
    // The wrapper has to be visible before its alpha animates from 0, or the fade would not be
    // seen.
    group.onStart = {
      envelopeView.clickerWrapper.visibility = View.VISIBLE
    }
    group.addAnimatorSet {
      addAnimator {
        targets = listOf(envelopeView.clickerWrapper)
        animateAlpha(0f, 1f)
        animateTranslationY(0f, n.b(envelopeView.context, -38f))
        duration = 150L
        interpolator = LinearInterpolator()
      }
      addAnimator {
        targets = (
            listOf(
                envelopeView.clickerWrapper,
                envelopeView.clickerIv,
                envelopeView.hundredsDigit,
                envelopeView.tensDigit,
                envelopeView.onesDigit
            )
        )
        animateScale(0f, 1f)
        duration = 150L
        interpolator = LinearInterpolator()
      }
    }
    // Removing all pending callbacks first means each new result restarts the 1500 ms countdown
    // instead of queuing another hide run.
    group.onEnd = {
      envelopeView.splashHandler.removeCallbacksAndMessages(null)
      // After the result has been shown, replace any running hide animation with a fresh one
      envelopeView.splashHandler.postDelayed({
        // Cancelling before reassigning stops the old animation, which would otherwise keep
        // running with no field pointing at it.
        if (envelopeView.hideClickerAnimation.isRunning()) {
          envelopeView.hideClickerAnimation.cancel()
        }
        envelopeView.hideClickerAnimation = envelopeView.getHideClicker()
        envelopeView.hideClickerAnimation.start()
      }, 1500L)
    }
  }
}
