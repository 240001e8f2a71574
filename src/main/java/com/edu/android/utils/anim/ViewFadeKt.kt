/*
 * Adds View extensions that animate alpha to fully opaque or fully transparent and return a
 * Completable that finishes when the animation ends or is cancelled. Each function wraps a fresh
 * CompletableSubject and starts the animation in doOnSubscribe, so nothing happens until the
 * Completable is subscribed. Both functions share one top-level quickRedirect for the redirect
 * check.
 */
package com.edu.android.utils.anim

import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

@JvmField
var quickRedirect: ChangeQuickRedirect? = null

fun View.fadeIn(duration: Long): Completable {
    // When the redirect handles the call, its own Completable is returned in place of the
    // animation.
    val result = PatchProxy.proxy(arrayOf(this, duration), null, quickRedirect, true, 20549)
    if (result.isSupported) {
        return result.result as Completable
    }
    // doOnSubscribe runs for each subscription, so each subscriber starts the alpha animation
    // again; after the first completion, later subscribers finish at once.
    return CompletableSubject.create().let { subject ->
            subject
                .doOnSubscribe { _ ->
                    ViewCompat.animate(this)
                        .alpha(1f).setDuration(duration)
                        .withEndAction {
                            subject.onComplete()
                        }.setListener(object : ViewPropertyAnimatorListenerAdapter() {
                            override fun onAnimationCancel(view: View?) {
                                subject.onComplete()
                            }
                        }).start()
                }
        }
}

fun View.fadeOut(duration: Long): Completable {
    val result = PatchProxy.proxy(arrayOf(this, duration), null, quickRedirect, true, 20550)
    if (result.isSupported) {
        return result.result as Completable
    }
    return CompletableSubject.create().let { subject ->
            subject
                .doOnSubscribe { _ ->
                    ViewCompat.animate(this)
                        .alpha(0f).setDuration(duration)
                        .withEndAction {
                            subject.onComplete()
                        }.setListener(object : ViewPropertyAnimatorListenerAdapter() {
                            override fun onAnimationCancel(view: View?) {
                                subject.onComplete()
                            }
                        }).start()
                }
        }
}
