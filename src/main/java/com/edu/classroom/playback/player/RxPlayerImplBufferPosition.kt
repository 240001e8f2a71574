/*
 * Turns the bufferPosition subject of one RxPlayerImpl into a bound KMutableProperty0, so it can
 * be read or replaced through a property reference. MutablePropertyReference0 keeps the receiver
 * given to the constructor, and each access casts it back to RxPlayerImpl. Any call that
 * PatchProxy.isSupport accepts goes to accessDispatch instead, and a dispatched set returns before
 * the direct assignment.
 */
package com.edu.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.subjects.BehaviorSubject
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class RxPlayerImplBufferPosition internal constructor(player: RxPlayerImpl) : MutablePropertyReference0(player) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15439, arrayOf(), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15439, arrayOf(), Any::class.java)
        } else (receiver as RxPlayerImpl).bufferPosition
    }

    /**
     * Only the BehaviorSubject raw type is checked at runtime; a value of another type throws
     * ClassCastException, and null fails the non-null cast.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 15440, arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 15440, arrayOf(Any::class.java), Void.TYPE)
            return
        }
        (receiver as RxPlayerImpl).bufferPosition = value as BehaviorSubject<Long>
    }

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15438, arrayOf(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15438, arrayOf(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else Reflection.getOrCreateKotlinClass(RxPlayerImpl::class.java)
    }

    override val name: String
        get() = "bufferPosition"

    /**
     * Getter descriptor returning BehaviorSubject.
     */
    override fun getSignature(): String {
        return "getBufferPosition()Lio/reactivex/subjects/BehaviorSubject;"
    }
}
