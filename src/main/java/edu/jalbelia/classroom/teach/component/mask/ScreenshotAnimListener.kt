/*
 * Makes the view visible but fully transparent when the screenshot animation starts. On end or
 * cancel, it passes its stored visible flag to the fragment.
 */
package edu.jalbelia.classroom.teach.component.mask

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

// 截屏动画的开始/结束事件Listener
class ScreenshotAnimListener(private val view: View, private val fragment: BaseMaskFragment, private val visible: Boolean) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.onScreenshotAnimFinish(visible)
    }

    /**
     * Cancel reports as well, so the fragment is told even when the animation is interrupted.
     */
    override fun onAnimationCancel(animation: Animator?) {
        fragment.onScreenshotAnimFinish(visible)
    }
}
