/*
 * Completes an RxJava Completable emitter when an animation finishes or is cancelled, so a waiting
 * stream also ends on cancellation.
 */
package edu.jalbelia.classroom.stimulate.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import io.reactivex.CompletableEmitter

class AnimEndOrCancelListener(
    private val emitter: CompletableEmitter
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        emitter.onComplete()
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so onComplete can run twice, and the
     * emitter ignores the second call.
     */
    override fun onAnimationCancel(animation: Animator?) {
        super.onAnimationCancel(animation)
        emitter.onComplete()
    }
}
