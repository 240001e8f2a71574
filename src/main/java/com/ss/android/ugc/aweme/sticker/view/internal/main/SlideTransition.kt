/*
 * Slides target up from its own measured height into place when self is shown in root, and slides
 * it back down before self is removed. add swaps root's children for self, then on a posted run
 * drives the listener and the passed ITransition through start, step and finish in time with the
 * translation. remove runs the reverse animator with cancel, stepReverse and reset on both, then
 * removes self on a later post.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.core.view.ViewCompat
import com.ss.android.ugc.aweme.transition.ITransition
import com.ss.android.ugc.aweme.transition.ITransitionGroup
import com.ss.android.ugc.aweme.transition.ITransitionListener

/***
 *	 通过平移 target 做进出场联动的过渡动画
 */
class SlideTransition(
    private val root: ViewGroup,
    private val self: View,
    private val target: View,
    private val startTransitionDuration: Long,
    private val endTransitionDuration: Long,
    private val interpolator: Interpolator
) : ITransitionListener.NoOpListener(),
    ITransitionGroup {
    /**
     * Only one listener is kept: addListener replaces any earlier one, and while it is null only
     * the passed transitions are stepped.
     */
    private var listener: ITransitionListener? = null
    override fun add(startTransition: ITransition?) {
        root.removeAllViews()
        root.addView(self)
        // Posting defers the work until after the addView above has been handled, which is when
        // target.measuredHeight below is expected to be set.
        root.post(object : Runnable {
            override fun run() {
                // If self was removed or detached before this run, nothing starts and no listener
                // callback is issued.
                if (root.indexOfChild(self) == -1 || isSelfDetached) {
                    return
                }
                listener?.start()
                target.visibility = View.VISIBLE

                startTransition?.also { it.start() }
                ValueAnimator.ofFloat(0f, 1f)
                    .setDuration(startTransitionDuration)
                    .also { it.interpolator = interpolator }
                    .also { animator ->
                        val from = 0
                        val to = target.measuredHeight
                        animator.addUpdateListener { animation ->
                            val progress = animation.animatedFraction
                            listener?.step(progress, from, to)
                            // 从 target 高度处滑入到原位
                            val offset = to + (from - to) * progress
                            target.setTranslationY(offset)
                            startTransition?.step(progress, from, to)
                        }
                    }
                    .also { animator ->
                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // If self detached mid-animation, neither the listener nor
                                // startTransition gets finish.
                                if (isSelfDetached) {
                                    return
                                }
                                listener?.finish()
                                startTransition?.finish()
                            }
                        })
                    }
                    .start()
            }
        })
    }

    override fun remove(endTransition: ITransition?) {
        // Cancel reaches both the listener and endTransition before any reverse step is sent.
        listener?.cancel()
        endTransition?.cancel()
        ValueAnimator.ofFloat(0f, 1f)
            .setDuration(endTransitionDuration)
            .also { animator ->
                val from = 0
                val to = target.measuredHeight
                animator.addUpdateListener { animation ->
                    val progress = animation.animatedFraction
                    listener?.stepReverse(progress, from, to)
                    // 从原位滑出到 target 高度处
                    val offset = (to - from) * progress
                    target.setTranslationY(offset)
                    endTransition?.stepReverse(progress, from, to)
                }
            }
            .also { animator ->
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (isSelfDetached) {
                            return
                        }
                        listener?.reset()
                        // self leaves root on a later post, so endTransition.reset below runs
                        // while self is still a child.
                        root.post(object : Runnable {
                            override fun run() {
                                root.removeView(self)
                            }
                        })
                        endTransition?.reset()
                    }
                })
            }.start()
    }

    private val isSelfDetached: Boolean
        private get() {
            // Judged by window attachment, not by membership in root; the add runnable checks
            // membership separately.
            return !ViewCompat.isAttachedToWindow(self)
        }

    override fun addListener(listener: ITransitionListener) {
        this.listener = listener
    }
}
