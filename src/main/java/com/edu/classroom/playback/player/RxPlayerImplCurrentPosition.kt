/*
 * Bound, writable property reference to the position stream of one RxPlayerImpl, typed as
 * Observable<Long>. Each read returns the receiver's current value and each write replaces it,
 * except where PatchProxy.isSupport accepts the call and accessDispatch handles it instead. Its
 * owner, name and signature match RxPlayerImpl2CurrentPosition, so both references describe the
 * same property.
 */
package com.edu.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Observable
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class RxPlayerImplCurrentPosition internal constructor(player: RxPlayerImpl) : MutablePropertyReference0(player) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15443, arrayOf(), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15443, arrayOf(), Any::class.java)
        } else (receiver as RxPlayerImpl).position
    }

    /**
     * Any Observable passes the cast, subjects included, because only the raw Observable type is
     * checked; null fails it.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 15444, arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 15444, arrayOf(Any::class.java), Void.TYPE)
            // Stops after dispatch so the property is not also assigned directly.
            return
        }
        (receiver as RxPlayerImpl).position = value as Observable<Long>
    }

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15442, arrayOf(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15442, arrayOf(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else Reflection.getOrCreateKotlinClass(RxPlayerImpl::class.java)
    }

    override val name: String
        get() = "position"

    override fun getSignature(): String {
        return "getPosition()Lio/reactivex/Observable;"
    }
}
