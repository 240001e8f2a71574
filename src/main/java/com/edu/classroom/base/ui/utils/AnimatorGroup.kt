/*
 * Builds Android animations through a Kotlin DSL and plays them. Each add call appends one child
 * animator to a list. A nested addAnimatorSet group plays its own children together. The top level
 * plays its children one after another when AnimatorGroupBuilder.start is called.
 */
package com.edu.classroom.base.ui.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator

class AnimatorGroup {
    /**
     * -1 means unset; only values of 0 or more are applied.
     */
    var duration = -1L
    var interpolator: TimeInterpolator? = null
    var onStart: (() -> Unit)? = null
    var onEnd: (() -> Unit)? = null
    private val animatorSet = AnimatorSet()
    private val animators = mutableListOf<Animator>()

    /**
     * Used only for nested groups: applies this group's duration and interpolator to the whole
     * set, then plays all children at once.
     */
    private fun buildAnimatorSet(): AnimatorSet {
        with(animatorSet) {
            if (this@AnimatorGroup.duration >= 0) {
                setDuration(this@AnimatorGroup.duration)
            }
            this@AnimatorGroup.interpolator?.run { setInterpolator(this) }
            if (onStart != null || onEnd != null) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(s: Animator?) {
                        onStart?.invoke()
                    }

                    override fun onAnimationEnd(e: Animator?) {
                        onEnd?.invoke()
                    }
                })
            }
            playTogether(animators)
        }
        return animatorSet
    }

    private fun playSequence() {
        with(animatorSet) {
            // Cancelling and removing listeners first means that calling start again restarts the
            // animation instead of adding a second copy of the onStart and onEnd listeners.
            cancel()
            removeAllListeners()
            if (onStart != null || onEnd != null) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(s: Animator?) {
                        onStart?.invoke()
                    }

                    override fun onAnimationEnd(e: Animator?) {
                        onEnd?.invoke()
                    }
                })
            }
            // The top-level duration and interpolator are not set on this set; they reach only
            // children added through addAnimator.
            playSequentially(animators)
            start()
        }
    }

    private fun cancelAll() {
        animatorSet.cancel()
    }

    private fun isRunning() = animatorSet.isRunning

    fun addFloatAnimator(duration: Long) {
        val floatAnimator = ValueAnimator.ofFloat(0f, 1f)
        floatAnimator.duration = duration
        animators.add(floatAnimator)
    }

    fun addAnimator(anim: ViewAnimationBuilder.() -> Unit) {
        val builder = ViewAnimationBuilder()
        builder.anim()
        builder.createAnimator().apply {
            // Read at the moment the child is added, so duration and interpolator must be set in
            // the DSL block before addAnimator is called to affect that child.
            if (this@AnimatorGroup.duration >= 0) {
                setDuration(this@AnimatorGroup.duration)
            }
            this@AnimatorGroup.interpolator?.run { setInterpolator(this) }
            animators.add(this)
        }
    }

    fun addAnimatorSet(init: AnimatorGroup.() -> Unit) {
        val animatorGroup = AnimatorGroup()
        animatorGroup.init()
        // The nested group is finished here, so it must be fully configured inside init.
        val specialAnimator = animatorGroup.buildAnimatorSet()
        animators.add(specialAnimator)
    }

    /**
     * The only public way to start, cancel or query a group built by animatorGroup.
     */
    class AnimatorGroupBuilder(private val animator: AnimatorGroup) {
        fun start(): AnimatorGroupBuilder {
            animator.playSequence()
            return this
        }

        fun cancel() {
            animator.cancelAll()
        }

        fun isRunning(): Boolean = animator.isRunning()
    }
}
