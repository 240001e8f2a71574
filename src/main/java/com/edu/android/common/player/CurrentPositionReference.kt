/*
 * Lets callers read and replace the position observable of one bound TtVideoPlayer through a
 * Kotlin property reference. Each accessor first offers the call to PatchProxy and only delegates
 * to TtVideoPlayer's static getter or setter when the result is not supported.
 */
package com.edu.android.common.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import io.reactivex.Observable

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the player's position property.
class CurrentPositionReference internal constructor(receiver: TtVideoPlayer) : MutablePropertyReference0Impl(receiver,
    TtVideoPlayer::class.java, "position", "getPosition()Lio/reactivex/Observable;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // Robust hot-patch hook
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1656)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result
        }
        return TtVideoPlayer.getPosition(receiver as TtVideoPlayer)
    }

    override fun set(value: Any?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1657)
        if (patchProxyResult.isSupported) {
            return
        }
        // The cast checks only that value is an Observable or null. The Long type argument is
        // erased at runtime, so a wrong element type is not caught here.
        TtVideoPlayer.setPosition(receiver as TtVideoPlayer, value as Observable<Long>?)
    }
}
