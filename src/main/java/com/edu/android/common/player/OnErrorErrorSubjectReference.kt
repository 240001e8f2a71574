/*
 * Gives the same get and set path to one TtVideoPlayer's error subject as ErrorSubjectReference.
 * It is a separate class with its own changeQuickRedirect field and different constants passed to
 * PatchProxy.
 */
package com.edu.android.common.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import io.reactivex.subjects.PublishSubject

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the player's errorObservable property, used from onError.
class OnErrorErrorSubjectReference internal constructor(receiver: TtVideoPlayer) : MutablePropertyReference0Impl(receiver,
    TtVideoPlayer::class.java, "errorObservable", "getErrorObservable()Lio/reactivex/subjects/PublishSubject;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // Robust hot-patch hook
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1652)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result
        }
        // The receiver cast holds because the constructor only accepts a TtVideoPlayer.
        return TtVideoPlayer.getErrorSubject(receiver as TtVideoPlayer)
    }

    override fun set(value: Any?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1653)
        if (patchProxyResult.isSupported) {
            // Returning here leaves the player's error subject untouched, so any write is left to
            // the patch.
            return
        }
        TtVideoPlayer.setErrorSubject(receiver as TtVideoPlayer, value as PublishSubject<Unit>?)
    }
}
