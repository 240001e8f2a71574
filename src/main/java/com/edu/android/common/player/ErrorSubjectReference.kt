/*
 * Exposes the errorObservable property of one bound TtVideoPlayer as a mutable property reference,
 * but its accessors call TtVideoPlayer.getErrorSubject and setErrorSubject. Every call goes
 * through PatchProxy first, and a supported result ends it: get returns the patched value and set
 * skips the write.
 */
package com.edu.android.common.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import io.reactivex.subjects.PublishSubject

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the player's errorObservable property.
class ErrorSubjectReference internal constructor(receiver: TtVideoPlayer) : MutablePropertyReference0Impl(receiver,
    TtVideoPlayer::class.java, "errorObservable", "getErrorObservable()Lio/reactivex/subjects/PublishSubject;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // Robust hot-patch hook
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1654)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result
        }
        return TtVideoPlayer.getErrorSubject(receiver as TtVideoPlayer)
    }

    override fun set(value: Any?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1655)
        if (patchProxyResult.isSupported) {
            return
        }
        // The Unit type argument is erased, so this cast only checks that the value is a
        // PublishSubject or null.
        TtVideoPlayer.setErrorSubject(receiver as TtVideoPlayer, value as PublishSubject<Unit>?)
    }
}
