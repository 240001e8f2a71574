/*
 * Scales a view to fixed scaleX and scaleY targets over duration when accept runs, then completes
 * subject, so the subject signals that the animation has finished. Constructing the object moves
 * nothing; the animation starts only in accept, and the Disposable argument is used only for the
 * redirect check.
 */
package com.edu.android.utils.anim

import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.CompletableSubject

internal class ScaleConsumer(
    private val view: View,
    private val scaleX: Float,
    private val scaleY: Float,
    private val duration: Long,
    private val subject: CompletableSubject
) : Consumer<Disposable> {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun accept(t: Disposable) {
        // When the Robust redirect held in quickRedirect handles this call, the method returns
        // without starting any animation.
        if (PatchProxy.proxy(arrayOf<Any>(t), this, quickRedirect, false, 20566).isSupported) {
            return
        }
        ViewCompat
            .animate(view)
            .scaleX(scaleX)
            .scaleY(scaleY)
            .setDuration(duration)
            .withEndAction {
                subject.onComplete()
            }.setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationCancel(view: View?) {
                    // A cancelled animation also completes the subject, so subscribers waiting on
                    // it are released.
                    subject.onComplete()
                }
            }).start()
    }

}
