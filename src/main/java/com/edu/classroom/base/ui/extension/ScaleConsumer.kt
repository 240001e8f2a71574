/*
 * On subscription, animates the view to the absolute scaleX and scaleY targets over duration, and
 * completes the supplied CompletableSubject when that animation ends or is cancelled. It is a
 * Consumer<Disposable>, the type doOnSubscribe takes, and does the same work as the hook inside
 * View.scale but with separate axes. Callers must observe that same subject, because this class
 * only completes it.
 */
package com.edu.classroom.base.ui.extension

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.CompletableSubject

class ScaleConsumer<T>(
    private val view: View,
    private val scaleX: Float,
    private val scaleY: Float,
    private val duration: Long,
    private val subject: CompletableSubject
) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 24801).isSupported) {
            return
        }
        ViewCompat.animate(view).scaleX(scaleX).scaleY(scaleY)
                .setDuration(duration)
                .withEndAction(object : Runnable {
                    override fun run() {
                        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24803).isSupported) {
                            return
                        }
                        subject.onComplete() }
                })
                .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                    override fun onAnimationCancel(view: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 24802).isSupported) {
                            return
                        }
                        subject.onComplete() }
                }).start()
    }
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
