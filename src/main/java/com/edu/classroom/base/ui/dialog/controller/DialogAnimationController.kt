/*
 * Animates a content view and a mask view with the animatorGroup builder, overriding the hide and
 * show hooks of MaskedDialogController. Each method builds one animator set with an elastic scale
 * of the content from 1.2 to 1 and linear alpha changes on both views, then starts it. Only show
 * uses the inherited animating flag, refusing to start while it is set and toggling it from the
 * group's start and end callbacks.
 */
package com.edu.classroom.base.ui.dialog.controller

import android.view.View
import android.view.animation.LinearInterpolator
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.animatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DialogAnimationController(
        private val contentLayout: View,
        private val maskView: View
) : MaskedDialogController(contentLayout, maskView) {
    /**
     * Takes no completion callback and neither reads nor sets animating.
     */
    override fun hide() {
        // If a Robust patch is registered, proxy reports it as supported and this body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24713).isSupported) {
            return;
        }

        animatorGroup {
            addAnimatorSet {
                addAnimator {
                    targets = listOf(contentLayout)
                    animateScale(1.2f, 1f)
                    // Each 120 ms fade lasts about a quarter of this 450 ms scale.
                    interpolator = ElasticInterpolator(1.46f)
                    duration = 450L
                }
                addAnimator {
                    targets = listOf(contentLayout)
                    animateAlpha(0f, 1f)
                    interpolator = LinearInterpolator()
                    duration = 120L
                }
                addAnimator {
                    targets = listOf(maskView)
                    animateAlpha(0f, 1f)
                    interpolator = LinearInterpolator()
                    duration = 120L
                }
            }
        }.start()
    }

    override fun show(onEndFunc: (() -> Unit)?) {
        if (PatchProxy.proxy(arrayOf<Any?>(onEndFunc), this, changeQuickRedirect, false, 24714).isSupported) {
            return;
        }
        
        // Blocks a new show while the flag set in onStart is still true.
        if (animating) {
            return
        }

        animatorGroup {
            addAnimatorSet {
                addAnimator {
                    targets = listOf(contentLayout)
                    animateScale(1.2f, 1f)
                    interpolator = ElasticInterpolator(1.46f)
                    duration = 450L
                }
                addAnimator {
                    targets = listOf(contentLayout)
                    animateAlpha(1f, 0f)
                    interpolator = LinearInterpolator()
                    duration = 120L
                }
                addAnimator {
                    targets = listOf(maskView)
                    animateAlpha(1f, 0f)
                    interpolator = LinearInterpolator()
                    duration = 120L
                }
            }
            onStart = {
                animating = true
            }
            // The flag is cleared before onEndFunc runs, so the callback can call show again; a
            // null callback is skipped.
            onEnd = {
                animating = false
                onEndFunc?.invoke()
            }
        }.start()
    }
    
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
