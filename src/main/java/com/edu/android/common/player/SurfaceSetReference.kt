/*
 * Points at the same surface property of one TtVideoPlayer as SurfaceReleaseReference, with an
 * identical get and set path. It has its own changeQuickRedirect field and passes different
 * constants to PatchProxy.
 */
package com.edu.android.common.player

import android.view.Surface

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the player's surface property, used from setSurface.
class SurfaceSetReference internal constructor(receiver: TtVideoPlayer) : MutablePropertyReference0Impl(receiver,
    TtVideoPlayer::class.java, "surface", "getSurface()Landroid/view/Surface;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // Robust hot-patch hook
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1666)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result
        }
        // The cast is sound because the constructor takes only a TtVideoPlayer receiver.
        return TtVideoPlayer.getSurface(receiver as TtVideoPlayer)
    }

    override fun set(value: Any?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1667)
        // When a patch supports the call, the write to the player is skipped entirely.
        if (patchProxyResult.isSupported) {
            return
        }
        TtVideoPlayer.setSurface(receiver as TtVideoPlayer, value as Surface?)
    }
}
