/*
 * Scales a view by one factor on both axes over duration when accept runs, then completes subject.
 * For example, scale 1.2 grows the view to 120% in both width and height around its pivot. The
 * same factor on both axes keeps the aspect ratio unchanged.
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

internal class UniformScaleConsumer(
    private val view: View,
    private val scale: Float,
    private val duration: Long,
    private val subject: CompletableSubject
) : Consumer<Disposable> {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun accept(t: Disposable) {
        // A call handled by the Robust redirect in quickRedirect skips the animation.
        if (PatchProxy.proxy(arrayOf<Any>(t), this, quickRedirect, false, 20563).isSupported) {
            return
        }
        ViewCompat
            .animate(view)
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(duration)
            .withEndAction {
                subject.onComplete()
            }.setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationCancel(view: View?) {
                    // Cancellation also completes the subject.
                    subject.onComplete()
                }
            }).start()
    }

}
