/*
 * Completes the wrapped emitter when the animation is cancelled or ends, so a Completable can wait
 * on an animator.
 */
package edu.jalbelia.classroom.stimulate.common.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import io.reactivex.CompletableEmitter

/**
 * 金币和等级动画的CompletableEmitter
 */
class AnimCancelEndListener(private val emitter:CompletableEmitter):AnimatorListenerAdapter(){
    /**
     * A cancel is followed by an end, and the emitter ignores the second completion.
     */
    override fun onAnimationCancel(p0: Animator?) {
        super.onAnimationCancel(p0)
        emitter.onComplete()
    }

    override fun onAnimationEnd(p0: Animator?) {
        emitter.onComplete()
    }

}
