/*
 * Bound, writable property reference to the errorObservable subject of one RxPlayerImpl. get and
 * set cast the stored receiver back to RxPlayerImpl and read or assign the property. If
 * PatchProxy.isSupport accepts the call, accessDispatch handles it instead, and set returns at
 * once. Owner, name and JVM signature describe the same errorObservable property as the other
 * error references in this package.
 */
package com.edu.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class RxPlayerImpl4_1 internal constructor(player: RxPlayerImpl) : MutablePropertyReference0(player) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15432, arrayOf(), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15432, arrayOf(), Any::class.java)
        } else (receiver as RxPlayerImpl).errorObservable
    }

    /**
     * The runtime cast checks only PublishSubject, not its Throwable element type, and a null
     * value fails it.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 15433, arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 15433, arrayOf(Any::class.java), Void.TYPE)
            return
        }
        (receiver as RxPlayerImpl).errorObservable = value as PublishSubject<Throwable>
    }

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15431, arrayOf(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15431, arrayOf(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else Reflection.getOrCreateKotlinClass(RxPlayerImpl::class.java)
    }

    override val name: String
        get() = "errorObservable"

    override fun getSignature(): String {
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;"
    }
}
