/*
 * Exposes errorObservable on a single RxPlayerImpl as a mutable property-reference object. Each
 * get or set is first offered to PatchProxy. When isSupport returns false, the stored receiver is
 * cast to RxPlayerImpl and its property is read or assigned directly. getOwner resolves the
 * RxPlayerImpl KClass, and name plus signature identify the getter, so reflection treats this as
 * RxPlayerImpl.errorObservable.
 */
package com.edu.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class RxPlayerImplErrorProperty internal constructor(player: RxPlayerImpl) : MutablePropertyReference0(player) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15436, arrayOf(), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15436, arrayOf(), Any::class.java)
        } else (receiver as RxPlayerImpl).errorObservable
    }

    /**
     * A dispatched set returns early; otherwise value is cast to PublishSubject<Throwable>, which
     * accepts any PublishSubject at runtime and rejects null.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 15437, arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 15437, arrayOf(Any::class.java), Void.TYPE)
            return
        }
        (receiver as RxPlayerImpl).errorObservable = value as PublishSubject<Throwable>
    }

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15435, arrayOf(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15435, arrayOf(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else Reflection.getOrCreateKotlinClass(RxPlayerImpl::class.java)
    }

    override val name: String
        get() = "errorObservable"

    override fun getSignature(): String {
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;"
    }
}
