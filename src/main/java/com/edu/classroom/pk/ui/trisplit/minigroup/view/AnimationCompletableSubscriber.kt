/*
 * Wraps one Lottie playback in an RxJava Completable. On subscribe it adds the optional caller
 * listener and a one-shot end listener, then starts playback, so the Completable finishes when the
 * animation ends.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

internal class AnimationCompletableSubscriber(
    private val view: LottieAnimationView,
    private val listener: Animator.AnimatorListener?
) : CompletableOnSubscribe {
    override fun subscribe(c: CompletableEmitter) {
        view.run {
            listener?.let { addAnimatorListener(it) }
            addAnimatorListener(object : AnimatorCallbacks {
                override fun onAnimationEnd(animation: Animator?) {
                    c.onComplete()
                    // Removing itself keeps a later playback of the same view from calling
                    // onComplete again on this emitter.
                    removeAnimatorListener(this)
                }
            })
            playAnimation()
        }
    }
}
