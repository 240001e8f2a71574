/*
 * Lets Kotlin reflection read and replace the errorObservable subject of a single RxPlayerImpl
 * through a property-reference object. Every get and set first asks PatchProxy.isSupport whether
 * to divert. If it does, accessDispatch does the work; otherwise the receiver captured at
 * construction is cast to RxPlayerImpl and its property is read or assigned. Owner, name and
 * signature together describe the property for equality and reflection.
 */
package com.edu.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, writable reference to errorObservable on one RxPlayerImpl instance.
 */
class RxPlayerImpl2Error internal constructor(player: RxPlayerImpl) : MutablePropertyReference0(player) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15488, arrayOf(), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15488, arrayOf(), Any::class.java)
        } else (receiver as RxPlayerImpl).errorObservable
    }

    /**
     * Takes Any?, but the cast to PublishSubject<Throwable> checks only the raw type at runtime,
     * and a null value fails it because the target is non-null.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 15489, arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 15489, arrayOf(Any::class.java), Void.TYPE)
            return
        }
        (receiver as RxPlayerImpl).errorObservable = value as PublishSubject<Throwable>
    }

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15487, arrayOf(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15487, arrayOf(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else Reflection.getOrCreateKotlinClass(RxPlayerImpl::class.java)
    }

    override val name: String
        get() = "errorObservable"

    /**
     * Getter descriptor: no arguments, returns PublishSubject.
     */
    override fun getSignature(): String {
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;"
    }
}
