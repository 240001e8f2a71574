/*
 * Reads and replaces the surface property of one bound TtVideoPlayer through a Kotlin property
 * reference, delegating to TtVideoPlayer's static getSurface and setSurface. PatchProxy sees every
 * call first, and a supported result short-circuits it.
 */
package com.edu.android.common.player

import android.view.Surface

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the player's surface property, used from release.
class SurfaceReleaseReference internal constructor(receiver: TtVideoPlayer) : MutablePropertyReference0Impl(receiver,
    TtVideoPlayer::class.java, "surface", "getSurface()Landroid/view/Surface;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // Robust hot-patch hook
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1662)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result
        }
        return TtVideoPlayer.getSurface(receiver as TtVideoPlayer)
    }

    override fun set(value: Any?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1663)
        if (patchProxyResult.isSupported) {
            return
        }
        // A null value passes the cast and is handed on unchanged, while any non-Surface object
        // throws ClassCastException here.
        TtVideoPlayer.setSurface(receiver as TtVideoPlayer, value as Surface?)
    }
}
