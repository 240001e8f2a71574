/*
 * Bridges an Android animator to an RxJava Completable. The wrapped emitter completes when the
 * animation ends or is cancelled, so a subscriber waiting on it proceeds either way.
 */
package com.edu.classroom.gold.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.meituan.robust.PatchProxy
import io.reactivex.CompletableEmitter

class CompletableAnimatorListener(private val emitter: CompletableEmitter) : AnimatorListenerAdapter() {
    companion object {

        /**
         * Hot-patch hook. While it is null, the checks below are skipped and the normal method
         * bodies run.
         */
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    }
    override fun onAnimationEnd(animation: Animator?) {
        // If an installed patch claims this method, the call is forwarded to it with the same
        // arguments, and the emitter is not touched here.
        if (PatchProxy.isSupport(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14336,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE as Class<*>
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14336,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE as Class<*>
            )
            return
        }
        emitter.onComplete()
    }

    override fun onAnimationCancel(animation: Animator?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14337,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE as Class<*>
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14337,
                arrayOf<Class<*>>(Animator::class.java),
                Void.TYPE as Class<*>
            )
            return
        }
        // The framework also calls onAnimationEnd after a cancel, so completion may be signalled
        // twice. The emitter handed out by Completable.create ignores signals after the first.
        super.onAnimationCancel(animation)
        emitter.onComplete()
    }
}
