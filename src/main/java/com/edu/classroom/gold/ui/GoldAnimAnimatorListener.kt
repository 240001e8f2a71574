/*
 * Drives the honour-star Lottie effect and the completion signal for the gold level animation.
 * When the scale animator started by GoldAnimStartConsumer begins, the star Lottie view is loaded
 * and played. When that animator ends or is cancelled, the consumer's shared CompletableSubject
 * completes, releasing whatever waits on it. The Lottie playback runs on its own and is not
 * awaited.
 */
package com.edu.classroom.gold.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.meituan.robust.PatchProxy

class GoldAnimAnimatorListener(private val parent: GoldAnimStartConsumer<*>) : AnimatorListenerAdapter() {
    companion object {

        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    }
    override fun onAnimationStart(animation: Animator?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14303,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14303,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE
            )
            return
        }
        // requireView throws IllegalStateException if the fragment has no view at this point. The
        // assets folder is set before the animation is loaded so the composition's images are
        // looked up in that folder.
        parent.fragment.requireView().findViewById<LottieAnimationView>(R.id.honorStarAnimView).setImageAssetsFolder("honor_star_anim")
        parent.fragment.requireView().findViewById<LottieAnimationView>(R.id.honorStarAnimView).setAnimation(R.raw.honor_star)
        parent.fragment.requireView().findViewById<LottieAnimationView>(R.id.honorStarAnimView).playAnimation()
    }

    override fun onAnimationEnd(animation: Animator?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14304,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14304,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE
            )
            return
        }
        // CompletableSubject accepts only its first termination, so a cancel followed by the
        // framework's end call completes it once.
        parent.subject.onComplete()
    }

    override fun onAnimationCancel(animation: Animator?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14305,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14305,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE
            )
            return
        }
        // Cancelling still completes the subject, so waiters do not hang on an interrupted
        // animation.
        parent.subject.onComplete()
    }
}
