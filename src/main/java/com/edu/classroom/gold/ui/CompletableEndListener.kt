/*
 * Completes the wrapped RxJava emitter once an Android animation reaches its end, so an animator
 * can stand in for a Completable.
 */
package com.edu.classroom.gold.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.meituan.robust.PatchProxy
import io.reactivex.CompletableEmitter

class CompletableEndListener(private val emitter: CompletableEmitter) : AnimatorListenerAdapter() {
    companion object {

        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    }
    /**
     * A cancelled animator also reaches onAnimationEnd, so cancellation completes the emitter as
     * well. When a patch redirect is installed, it takes the call instead.
     */
    override fun onAnimationEnd(animation: Animator?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14318,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14318,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE
            )
            return
        }
        emitter.onComplete()
    }
}
