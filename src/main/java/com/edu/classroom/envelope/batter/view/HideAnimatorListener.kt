/*
 * Listens to a Lottie splash animation and, when it ends or is cancelled, hides that view and adds
 * it to the envelope view's splashViews, while start and repeat events are ignored.
 */
package com.edu.classroom.envelope.batter.view

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HideAnimatorListener(
    private val view: LottieAnimationView,
    private val envelopeView: BatterEnvelopeView
) : Animator.AnimatorListener {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun onAnimationRepeat(animation: Animator?) {
  }

  override fun onAnimationCancel(animation: Animator?) {
    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 30715).isSupported) {
      return
    }
    // INVISIBLE rather than GONE keeps the view's layout space, so surrounding views do not shift.
    view.visibility = View.INVISIBLE
    envelopeView.splashViews.add(view)
  }

  override fun onAnimationStart(animation: Animator?) {
  }

  override fun onAnimationEnd(animation: Animator?) {
    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 30714).isSupported) {
      return
    }
    // Same handling as cancel, so a finished splash is handed back the same way.
    view.visibility = View.INVISIBLE
    envelopeView.splashViews.add(view)
  }

}
