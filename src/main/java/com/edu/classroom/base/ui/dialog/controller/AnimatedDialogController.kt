/*
 * Animates a dialog's content view and its mask view with scale and alpha animators built by the
 * animatorGroup helper. show runs each animator from 1 down to 0 and then calls a callback. hide
 * runs them from 0 up to 1 with no callback. Only show's listeners set the inherited animating
 * flag, and that flag makes show ignore calls while its animation runs.
 */
package com.edu.classroom.base.ui.dialog.controller

import android.view.View
import android.view.animation.LinearInterpolator
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.animatorGroup

class AnimatedDialogController(contentLayout: View, maskView: View) : MaskedDialogController(contentLayout, maskView) {
    
    /**
     * Kept here because the base class holds these views as private properties, which a subclass
     * cannot read.
     */
    private val content: View = contentLayout
    private val mask: View = maskView

    override fun show(onEndFunc: (() -> Unit)?) {
        // A call made during a running show animation is dropped, and its callback never runs.
        if (animating) return
        animatorGroup {
            addAnimatorSet {
                addAnimator {
                    targets = listOf(content)
                    animateScale(1f, 0f)
                    interpolator = ElasticInterpolator(1.46f)
                    // The scale lasts 450 ms, against 120 ms for each fade.
                    duration = 450
                }
                addAnimator {
                    targets = listOf(content)
                    animateAlpha(1f, 0f)
                    interpolator = LinearInterpolator()
                    duration = 120
                }
                addAnimator {
                    targets = listOf(mask)
                    animateAlpha(1f, 0f)
                    interpolator = LinearInterpolator()
                    duration = 120
                }
            }

            onStart = {
                animating = true
            }
            // The flag is cleared before the caller's callback runs, so that callback can call
            // show again.
            onEnd = {
                animating = false
                onEndFunc?.invoke()
            }
        }.start()
    }

    override fun hide() {
        animatorGroup {
            addAnimatorSet {
                addAnimator {
                    targets = listOf(content)
                    animateScale(0f, 1f)
                    interpolator = ElasticInterpolator(1.46f)
                    duration = 450
                }
                // These fades set no interpolator and last 180 ms each.
                addAnimator {
                    targets = listOf(content)
                    animateAlpha(0f, 1f)
                    duration = 180
                }
                addAnimator {
                    targets = listOf(mask)
                    animateAlpha(0f, 1f)
                    duration = 180
                }
            }
        }.start()
    }
}
