/*
 * Moves a view to fixed translationX and translationY offsets over duration when accept runs, then
 * completes subject as the finish signal. The offsets are absolute translation values, not deltas;
 * for example, 0 and 0 returns the view to its laid-out position. The animation starts only in
 * accept.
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

internal class TranslateConsumer(
    private val view: View,
    private val translationX: Float,
    private val translationY: Float,
    private val duration: Long,
    private val subject: CompletableSubject
) : Consumer<Disposable> {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun accept(t: Disposable) {
        // When the Robust redirect in quickRedirect handles the call, no animation is started and
        // the subject is not completed here.
        if (PatchProxy.proxy(arrayOf<Any>(t), this, quickRedirect, false, 20560).isSupported) {
            return
        }
        ViewCompat.animate(view)
            .translationX(translationX).translationY(translationY).setDuration(duration)
            .withEndAction {
                subject.onComplete()
            }.setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationCancel(view: View?) {
                    // Cancellation completes the subject too, so a caller waiting on it does not
                    // wait forever.
                    subject.onComplete()
                }
            }).start()
    }

}
