/*
 * Completes the wrapped emitter only from the end callback, turning an animator into a
 * Completable.
 */
package edu.jalbelia.classroom.stimulate.common.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import io.reactivex.CompletableEmitter

/**
 * 金币和等级动画的CompletableEmitter
 */
class AnimEndCompletionListener(private val emitter:CompletableEmitter):AnimatorListenerAdapter(){
    /**
     * Android also calls this after a cancel.
     */
    override fun onAnimationEnd(p0: Animator?) {
        emitter.onComplete()
    }
}
