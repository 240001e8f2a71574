/*
 * Makes the view visible but fully transparent when a screenshot animation starts. When the
 * animation ends or is cancelled, it passes the stored flag to the fragment's
 * onScreenshotAnimFinish.
 */
package com.edu.classroom.teach.component.mask

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ScreenshotAnimListener(
    private val view: View,
    private val fragment: BaseMaskFragment,
    private val flag: Boolean
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
        view.alpha = 0f
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.onScreenshotAnimFinish(flag)
    }

    override fun onAnimationCancel(animation: Animator?) {
        fragment.onScreenshotAnimFinish(flag)
    }
}
