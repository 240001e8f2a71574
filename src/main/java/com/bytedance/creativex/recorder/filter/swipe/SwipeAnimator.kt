/*
 * Turns horizontal swipe input into listener callbacks. setFraction forwards drag progress
 * directly, while animateTo runs a decelerating ValueAnimator from the release fraction toward 0
 * or ±1, reporting each frame's value and, at the end, the chosen SwitchType. The shared
 * isAnimating flag, raised on start and cleared on end, turns both entry points into no-ops while
 * an animation runs.
 */
package com.bytedance.creativex.recorder.filter.swipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

class SwipeAnimator : SwipeController {
    companion object {
        private const val EPSILON = 0.00001F
    }

    private var animator: ValueAnimator? = null

    private var callback: SwipeListener? = null

    private var isAnimating = false
    override fun setFraction(fraction: Float) {
        dispatchIfIdle {
            callback?.onSwipeProgress(fraction, scrollTypeFor(fraction))
        }
    }

    override fun animateTo(velocity: Float, fraction: Float, windowWidth: Int) {
        dispatchIfIdle {
            startAnimation(velocity, fraction, windowWidth)
        }
    }

    /**
     * ValueAnimator.cancel also fires onAnimationEnd, so the pending SwitchType is still delivered
     * and isAnimating is reset.
     */
    override fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun setCallback(callback: SwipeListener) {
        this.callback = callback
    }

    private fun dispatchIfIdle(block: () -> Unit) {
        if (!isAnimating) {
            block.invoke()
        }
    }

    private fun startAnimation(velocity: Float, fraction: Float, windowWidth: Int) {
        //方向是否相同
        val isDirectionSame = Math.signum(fraction) == Math.signum(velocity)
        // Example: fraction -0.3, velocity 2000, width 1000 gives differing signs, distance 700
        // and speed 1 per ms, so the duration is min(700, 400) = 400 while animating from -0.3 to
        // -1 with LEFT.
        val distance = if (isDirectionSame) (windowWidth * Math.abs(fraction)).toLong() else
            (windowWidth * (1 - Math.abs(fraction))).toLong()
        val speed = (Math.abs(velocity)) / 1000F / 2F
        val animator = if (isDirectionSame) ValueAnimator.ofFloat(fraction, 0F) else ValueAnimator.ofFloat(
            fraction,
            if (velocity >= EPSILON) -1F else 1F
        )
        val switchType =
            if (isDirectionSame) SwitchType.NONE
            else if (velocity >= EPSILON) SwitchType.LEFT else SwitchType.RIGHT
        // A zero velocity with a nonzero distance makes the division infinite, so the 400 ms cap
        // applies.
        val duration = Math.min((distance / speed).toLong(), 400L)
        animator.apply {
            interpolator = DecelerateInterpolator()
            setDuration(duration)
            addUpdateListener {
                callback?.onSwipeProgress(it.animatedValue as Float, scrollTypeFor(it.animatedValue as Float))
            }
            //动画结束时，需要进行切换
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animator?) {
                    callback?.onSwitchDecided(switchType)
                    isAnimating = false
                }
            })
            start()
        }
        this.animator = animator
    }

    private fun scrollTypeFor(fraction: Float): ScrollType {
        // Zero and tiny positive fractions both count as LEFT.
        return if (fraction < EPSILON) ScrollType.LEFT else ScrollType.RIGHT
    }
}
