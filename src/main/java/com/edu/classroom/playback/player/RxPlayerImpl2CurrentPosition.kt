/*
 * Exposes the position property of one RxPlayerImpl as a bound, writable Kotlin property
 * reference. Reads and writes go straight to the receiver passed at construction, unless
 * PatchProxy.isSupport accepts the call; then PatchProxy.accessDispatch handles it and the plain
 * access is skipped. The name and the JVM getter signature identify the property to Kotlin
 * reflection.
 */
package com.edu.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Observable
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class RxPlayerImpl2CurrentPosition internal constructor(player: RxPlayerImpl) : MutablePropertyReference0(player) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // Returns Any? so the value fits the untyped property-reference contract; outside dispatch
        // it is the receiver's current position Observable.
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15491, arrayOf(), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15491, arrayOf(), Any::class.java)
        } else (receiver as RxPlayerImpl).position
    }

    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 15492, arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 15492, arrayOf(Any::class.java), Void.TYPE)
            // Without this return the direct assignment below would also run, writing position a
            // second time.
            return
        }
        (receiver as RxPlayerImpl).position = value as Observable<Long>
    }

    /**
     * Owner is RxPlayerImpl, so this equals RxPlayerImplCurrentPosition for the same receiver.
     */
    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15490, arrayOf(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15490, arrayOf(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else Reflection.getOrCreateKotlinClass(RxPlayerImpl::class.java)
    }

    override val name: String
        get() = "position"

    override fun getSignature(): String {
        return "getPosition()Lio/reactivex/Observable;"
    }
}
