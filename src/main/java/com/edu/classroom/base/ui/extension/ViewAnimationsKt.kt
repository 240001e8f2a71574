/*
 * Turns view property animations into RxJava Completables. Each function creates a
 * CompletableSubject, starts its animation inside doOnSubscribe, and completes the subject when
 * the animation ends or is cancelled. Nothing animates until subscription, so these can be chained
 * with andThen to run steps in order. Disposing the subscription does not stop the animation.
 * Because the subject completes only once, a second subscription restarts the animation but
 * reports completion at once.
 */
package com.edu.classroom.base.ui.extension

import android.view.View
import android.view.animation.Interpolator
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.CompletableSubject

/**
 * Robust patch redirect shared by every top-level function here; while it is null, PatchProxy
 * finds no patch and each function runs its own body.
 */
@JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Animates alpha from its current value to 1 and does not change visibility or the starting alpha,
 * so a view already at alpha 1 shows no visible change.
 */
fun View.fadeIn(duration: Long): Completable {
    // These are top-level functions, so the receiver view goes in the argument array with a null
    // instance and the static flag set; a patch result replaces the whole Completable.
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this, duration), null, changeQuickRedirect, true, 24783)
    if (result.isSupported) {
        return result.result as Completable
    }
    // A new subject is created per call, so each returned Completable carries its own completion
    // signal.
    val subject = CompletableSubject.create()
    // The hook runs on whichever thread subscribes, and the animation is started there.
    return subject.doOnSubscribe(object : Consumer<Disposable> {
        override fun accept(disposable: Disposable) {
            if (PatchProxy.proxy(arrayOf<Any?>(disposable), this, changeQuickRedirect, false, 24789).isSupported) {
                return
            }
            ViewCompat.animate(this@fadeIn).alpha(1f)
                    .setDuration(duration)
                    .withEndAction(object : Runnable {
                        override fun run() {
                            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24791).isSupported) {
                                return
                            }
                            subject.onComplete()
                        }
                    })
                    .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                        override fun onAnimationCancel(view: View?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 24790).isSupported) {
                                return
                            }
                            subject.onComplete()
                        }
                    })
                    .start()
        }
    })
}

/**
 * Mirror of fadeIn with a target alpha of 0; visibility is not changed, so the view keeps its
 * layout space after fading.
 */
fun View.fadeOut(duration: Long): Completable {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this, duration), null, changeQuickRedirect, true, 24784)
    if (result.isSupported) {
        return result.result as Completable
    }
    val subject = CompletableSubject.create()
    return subject.doOnSubscribe(object : Consumer<Disposable> {
        override fun accept(disposable: Disposable) {
            if (PatchProxy.proxy(arrayOf<Any?>(disposable), this, changeQuickRedirect, false, 24792).isSupported) {
                return
            }
            ViewCompat.animate(this@fadeOut).alpha(0f)
                    .setDuration(duration)
                    .withEndAction(object : Runnable {
                        override fun run() {
                            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24794).isSupported) {
                                return
                            }
                            subject.onComplete()
                        }
                    })
                    .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                        override fun onAnimationCancel(view: View?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 24793).isSupported) {
                                return
                            }
                            subject.onComplete()
                        }
                    })
                    .start()
        }
    })
}

/**
 * Sets both axes to the same absolute target, so scale(1f, d) returns the view to normal size from
 * any earlier scale.
 */
fun View.scale(scale: Float, duration: Long): Completable {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this, scale, duration), null, changeQuickRedirect, true, 24785)
    if (result.isSupported) {
        return result.result as Completable
    }
    val subject = CompletableSubject.create()
    return subject.doOnSubscribe(object : Consumer<Disposable> {
        override fun accept(disposable: Disposable) {
            if (PatchProxy.proxy(arrayOf<Any?>(disposable), this, changeQuickRedirect, false, 24798).isSupported) {
                return
            }
            ViewCompat.animate(this@scale).scaleX(scale).scaleY(scale)
                    .setDuration(duration)
                    .withEndAction(object : Runnable {
                        override fun run() {
                            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24800).isSupported) {
                                return
                            }
                            subject.onComplete()
                        }
                    })
                    .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                        override fun onAnimationCancel(view: View?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 24799).isSupported) {
                                return
                            }
                            subject.onComplete()
                        }
                    }).start()
        }
    })
}

/**
 * x and y are translation offsets from the view's laid-out position, not absolute coordinates, so
 * moveTo(0f, 0f, ...) returns the view to where layout placed it; the interpolator shapes progress
 * over duration.
 */
fun View.moveTo(
    x: Float,
    y: Float,
    duration: Long,
    interpolator: Interpolator
): Completable {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this, x, y, duration, interpolator), null, changeQuickRedirect, true, 24787)
    if (result.isSupported) {
        return result.result as Completable
    }
    val subject = CompletableSubject.create()
    return subject.doOnSubscribe(object : Consumer<Disposable> {
        override fun accept(disposable: Disposable) {
            if (PatchProxy.proxy(arrayOf<Any?>(disposable), this, changeQuickRedirect, false, 24795).isSupported) {
                return
            }
            ViewCompat.animate(this@moveTo)
                    .translationX(x)
                    .translationY(y)
                    .setDuration(duration)
                    .setInterpolator(interpolator)
                    .withEndAction(object : Runnable {
                        override fun run() {
                            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24797).isSupported) {
                                return
                            }
                            subject.onComplete()
                        }
                    })
                    .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                        override fun onAnimationCancel(view: View?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 24796).isSupported) {
                                return
                            }
                            subject.onComplete()
                        }
                    })
                    .start()
        }
    })
}
