/*
 * Configures the press stage of the envelope view on an AnimatorGroup. It adds a float animator,
 * then one animator for the toast. When that animator starts, it shows the toast and the lower
 * mask layer and hides the top mask layer. It also restarts the Lottie counter, whose progress
 * moves batterEnvelopeView.clickCount from 0 to 3 and reports each step to batterViewListener. The
 * same animator scales the toast up from zero around a bottom-centre pivot. clickCount is state
 * kept on the view itself and changed here directly, so it must be 0 when the counter starts for
 * any step to be reported.
 */
package com.edu.classroom.envelope.batter.view

import android.animation.ValueAnimator
import android.view.View
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ButtonPressAnimationSetup(private val batterEnvelopeView: BatterEnvelopeView) :
    (AnimatorGroup) -> Unit {
    override fun invoke(animatorGroup: AnimatorGroup) {
        // If PatchProxy reports the call as supported, nothing is added to the group. The same
        // early-return guard, each with its own numeric id, opens every lambda below.
        if (PatchProxy.proxy(
                arrayOf(animatorGroup),
                this@ButtonPressAnimationSetup,
                changeQuickRedirect,
                false,
                30672
            ).isSupported
        ) {
            return
        }
        animatorGroup.addFloatAnimator(802L)

        // 弹出 toast 的动画
        animatorGroup.addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this@ButtonPressAnimationSetup, changeQuickRedirect, false, 30673)
                    .isSupported
            ) {
                return@addAnimator
            }
            onStart = onStart@{
                if (PatchProxy.proxy(
                        arrayOf(),
                        this@ButtonPressAnimationSetup,
                        changeQuickRedirect,
                        false,
                        30674
                    ).isSupported
                ) {
                    return@onStart
                }
                batterEnvelopeView.toastView.visibility = View.VISIBLE
                batterEnvelopeView.hbMaskView.visibility = View.VISIBLE
                batterEnvelopeView.hbMaskTopLayer.visibility = View.INVISIBLE
                // Rewinding to the first frame before showing and playing makes a repeat run count
                // from the beginning.
                batterEnvelopeView.lottieCounter.setProgress(0f)
                batterEnvelopeView.lottieCounter.visibility = View.VISIBLE
                // The listener is registered when the toast animator starts, before playAnimation,
                // so it sees the counter's first update.
                batterEnvelopeView.lottieCounter.addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener {
                    if (PatchProxy.proxy(
                            arrayOf(it),
                            this@ButtonPressAnimationSetup,
                            changeQuickRedirect,
                            false,
                            30675
                        ).isSupported
                    ) {
                        return@AnimatorUpdateListener
                    }
                    // An update with a null animated value leaves clickCount untouched.
                    val value = it.animatedValue
                        ?: return@AnimatorUpdateListener
                    // 根据进度告知外部当前状态
                    if (value as Float >= 0 && batterEnvelopeView.clickCount == 0) {
                        batterEnvelopeView.clickCount++
                        batterEnvelopeView.batterViewListener?.setState(batterEnvelopeView.clickCount)
                    } else if (it.animatedValue as Float >= 0.33 && batterEnvelopeView.clickCount == 1) {
                        batterEnvelopeView.clickCount++
                        batterEnvelopeView.batterViewListener?.setState(batterEnvelopeView.clickCount)
                    } else if (it.animatedValue as Float >= 0.66 && batterEnvelopeView.clickCount == 2) {
                        batterEnvelopeView.clickCount++
                        batterEnvelopeView.batterViewListener?.setState(batterEnvelopeView.clickCount)
                    }
                })
                batterEnvelopeView.lottieCounter.playAnimation()
                // 设置 toast 点的时候缩放的参数
                batterEnvelopeView.toastView.pivotX = batterEnvelopeView.toastView.width / 2f
                batterEnvelopeView.toastView.pivotY = batterEnvelopeView.toastView.height.toFloat()
            }
            targets = listOf(batterEnvelopeView.toastView)
            animateScale(0.0f, 1.0f)
            interpolator = ElasticInterpolator(0.826f)
            duration = 642L
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
