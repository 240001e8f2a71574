/*
 * Bridges an Android animator to an RxJava Completable, completing the emitter when the animation
 * finishes.
 */
package edu.jalbelia.classroom.stimulate.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import io.reactivex.CompletableEmitter

class AnimEndListener(
    private val emitter: CompletableEmitter
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        emitter.onComplete()
    }
}
