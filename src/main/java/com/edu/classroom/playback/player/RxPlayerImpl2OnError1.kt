/*
 * Gives one RxPlayerImpl's errorObservable subject a bound, writable property-reference form, so
 * the subject can be passed as a KMutableProperty0. Get and set each first offer the call to
 * PatchProxy. They touch the receiver directly only when isSupport returns false.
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
class RxPlayerImpl2OnError1 internal constructor(player: RxPlayerImpl) : MutablePropertyReference0(player) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reads the current subject on every call rather than one captured at construction, so a later
     * set is visible here.
     */
    override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15485, arrayOf(), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15485, arrayOf(), Any::class.java)
        } else (receiver as RxPlayerImpl).errorObservable
    }

    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 15486, arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 15486, arrayOf(Any::class.java), Void.TYPE)
            // Skips the direct write once dispatch has handled the set.
            return
        }
        (receiver as RxPlayerImpl).errorObservable = value as PublishSubject<Throwable>
    }

    /**
     * Owner is RxPlayerImpl, so this equals its other errorObservable references for the same
     * receiver.
     */
    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15484, arrayOf(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15484, arrayOf(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else Reflection.getOrCreateKotlinClass(RxPlayerImpl::class.java)
    }

    /**
     * Matches the Kotlin property name on RxPlayerImpl, not the name of this class.
     */
    override val name: String
        get() = "errorObservable"

    /**
     * Getter descriptor with no parameters that returns PublishSubject; together with owner and
     * name it identifies the property.
     */
    override fun getSignature(): String {
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;"
    }
}
