/*
 * A popup window that animates its content away on dismiss. The first dismiss call builds an
 * animator group, which is cached in a field. It fades the content out while shrinking it to half
 * size, and only its end callback performs the real window dismissal. The content view counts as a
 * settings view only when the cast succeeds.
 */
package com.edu.classroom.board

import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.AnimatorGroup.AnimatorGroupBuilder
import com.edu.classroom.base.ui.utils.animatorGroup

class BoardSettingsPopup : PopupWindow() {

    private var anchorX = 0f
    private var anchorY = 0f
    /**
     * Null when the content view is absent or of another type, and then hideSettingsView does
     * nothing.
     */
    private val settingsView: BoardSettingsView?
        get() = contentView as? BoardSettingsView

    fun hideSettingsView() {
        settingsView?.resetStroke()
    }

    /**
     * The animation for showing the popup.
     */
    private inner class ShowAnimation : (AnimatorGroup) -> Unit {

        /**
         * Mirrors the dismiss animation in reverse: alpha goes from 0 to 1 over 120 ms and scale
         * from 0.5 to 1 over 389 ms, both in one animator set.
         */
        override fun invoke(animatorGroup: AnimatorGroup) {
            animatorGroup.addAnimatorSet {
                // 1. appearance
                addAnimator {
                    targets = listOf(this@BoardSettingsPopup.contentView)
                    animateAlpha(0f, 1f)
                    interpolator = LinearInterpolator()
                    duration = 120
                }

                // 2. scale
                addAnimator {
                    targets = listOf(this@BoardSettingsPopup.contentView)
                    animateScale(0.5f, 1f)
                    setPivot(anchorY, anchorX)
                    interpolator = ElasticInterpolator(1.857f)
                    duration = 389
                }
            }
        }
    }

    /**
     * Built on the first dismiss and reused by every later one, so the dismiss animation is
     * configured only once.
     */
    private var animator: AnimatorGroupBuilder? = null

    override fun dismiss() {
        // run the dismiss animation

        if (animator == null) {
            animator = animatorGroup {
                addAnimatorSet {
                    // 1. disappearance
                    addAnimator {
                        targets = listOf(this@BoardSettingsPopup.contentView)
                        animateAlpha(1f, 0f)
                        interpolator = LinearInterpolator()
                        duration = 120
                    }

                    // 2. scale
                    addAnimator {
                        targets = listOf(this@BoardSettingsPopup.contentView)
                        animateScale(1f, 0.5f)
                        setPivot(anchorY, anchorX)
                        interpolator = ElasticInterpolator(1.857f)
                        duration = 389
                    }
                    // start the actual dismiss operation
                    onEnd = {
                        super.dismiss()
                    }
                }
            }
        }

        // start only when the previous animation is finished
        animator?.apply {
            // Skipping start while the animation runs means a repeated dismiss does not restart
            // it; the end callback of the running animation still dismisses the window.
            if (!isRunning()) start()
        }
    }
}
