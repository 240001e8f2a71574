/*
 * Configures the final stage of the envelope view, after the counter has run. It adds a float
 * animator, fades the toast out over 100 ms, and hides the Lottie counter as that fade starts. It
 * also fades the tap view in over 100 ms after rewinding and replaying its Lottie animation. When
 * the group ends, it hides both mask layers, logs whether a listener is set and hands control to
 * batterViewListener.start().
 */
package com.edu.classroom.envelope.batter.view

import android.view.View
import android.view.animation.LinearInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ResultAnimationSetup(private val batterEnvelopeView: BatterEnvelopeView) :
    (AnimatorGroup) -> Unit {
    override fun invoke(animatorGroup: AnimatorGroup) {
        // If PatchProxy reports the call as supported, the group is left unconfigured, including
        // its end action.
        if (PatchProxy.proxy(arrayOf(animatorGroup), this@ResultAnimationSetup, changeQuickRedirect, false, 30676).isSupported) {
            return
        }
        animatorGroup.addFloatAnimator(3802L)
        animatorGroup.addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this@ResultAnimationSetup, changeQuickRedirect, false, 30677).isSupported) {
                return@addAnimator
            }
            onStart = onStart@{
                if (PatchProxy.proxy(
                        arrayOf(),
                        this@ResultAnimationSetup,
                        changeQuickRedirect,
                        false,
                        30678
                    ).isSupported
                ) {
                    return@onStart
                }
                // The counter shown in the press stage is hidden as the toast begins to fade.
                batterEnvelopeView.lottieCounter.visibility = View.INVISIBLE
            }
            targets = listOf(batterEnvelopeView.toastView)
            animateAlpha(1f, 0f)
            interpolator = LinearInterpolator()
            duration = 100L
        }
        animatorGroup.addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this@ResultAnimationSetup, changeQuickRedirect, false, 30679)
                    .isSupported
            ) {
                return@addAnimator
            }
            onStart = onStart@{
                if (PatchProxy.proxy(
                        arrayOf(),
                        this@ResultAnimationSetup,
                        changeQuickRedirect,
                        false,
                        30680
                    ).isSupported
                ) {
                    return@onStart
                }
                // Cancelling and rewinding to 0 before play restarts the tap animation from its
                // first frame, even if it was still running.
                batterEnvelopeView.tapView.cancelAnimation()
                batterEnvelopeView.tapView.setProgress(0f)
                batterEnvelopeView.tapView.visibility = View.VISIBLE
                batterEnvelopeView.tapView.playAnimation()
            }
            targets = listOf(batterEnvelopeView.tapView)
            animateAlpha(0f, 1f)
            interpolator = LinearInterpolator()
            duration = 100L
        }
        // 隐藏遮罩层，回调外部
        animatorGroup.onEnd = onEnd@{
            if (PatchProxy.proxy(
                    arrayOf(),
                    this@ResultAnimationSetup,
                    changeQuickRedirect,
                    false,
                    30681
                ).isSupported
            ) {
                return@onEnd
            }
            // Both mask layers end hidden, whichever one an earlier stage left visible.
            batterEnvelopeView.hbMaskView.visibility = View.INVISIBLE
            batterEnvelopeView.hbMaskTopLayer.visibility = View.INVISIBLE
            // The logged value is the null check itself. true means no listener is set, and the
            // start() call below then does nothing.
            EnvelopeLogger.i("batter_envelope_view: onStartClick callback to ui ${batterEnvelopeView.batterViewListener == null}")
            batterEnvelopeView.batterViewListener?.start()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
