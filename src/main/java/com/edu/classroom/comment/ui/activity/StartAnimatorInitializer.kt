/*
 * Each call returns a new 0-to-1 ValueAnimator with the same 407 ms elastic settings as the expand
 * animator, so the two never share state.
 */
package com.edu.classroom.comment.ui.activity

import android.animation.ValueAnimator
import com.edu.android.widget.ElasticInterpolator

private object StartAnimatorInitializer : () -> ValueAnimator {

    override fun invoke(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = ElasticInterpolator(4f)
        animator.duration = 407
        return animator
    }
}
