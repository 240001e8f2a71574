/*
 * Wraps the surface property of a single RxPlayerImpl as a mutable property-reference object, so
 * it can be read or set to null through KMutableProperty0. Each access is first offered to
 * PatchProxy. When isSupport returns false, get returns the receiver's current surface and set
 * assigns the given value. Owner, name and signature let reflection and equality treat it as
 * RxPlayerImpl.surface.
 */
package com.edu.classroom.playback.player

import android.view.Surface
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, writable reference to the nullable surface of one RxPlayerImpl.
 */
class RxPlayerImpl2Release internal constructor(player: RxPlayerImpl) : MutablePropertyReference0(player) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15499, arrayOf(), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15499, arrayOf(), Any::class.java)
        } else (receiver as RxPlayerImpl).surface
    }

    /**
     * The cast to Surface? lets null through, so setting null stores null in the player's surface;
     * any non-Surface value throws ClassCastException.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 15500, arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 15500, arrayOf(Any::class.java), Void.TYPE)
            // Returning here keeps a dispatched set from being followed by a second, direct
            // assignment.
            return
        }
        (receiver as RxPlayerImpl).surface = value as Surface?
    }

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15498, arrayOf(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15498, arrayOf(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else Reflection.getOrCreateKotlinClass(RxPlayerImpl::class.java)
    }

    override val name: String
        get() = "surface"

    override fun getSignature(): String {
        return "getSurface()Landroid/view/Surface;"
    }
}
