/*
 * Exposes a ClassroomContextHolder's playerNetClientFactory as a mutable Kotlin property reference
 * bound to that holder. get and set cast the stored receiver back to ClassroomContextHolder and
 * read or write playerNetClientFactory, while name, getOwner and getSignature describe the
 * property. get, set and getOwner first offer each call to PatchProxy through changeQuickRedirect.
 */
package com.edu.classroom.base

import com.edu.classroom.base.player.IPlayerNetClientFactory
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class PlayerNetClientFactoryRef1: MutablePropertyReference0 {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    
    /**
     * The given holder is stored as the receiver that get and set cast back.
     */
    internal constructor(receiver: ClassroomContextHolder) : super(receiver) {

    }

    override fun get(): Any? {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 12082, arrayOf<Class<*>>(), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 12082, arrayOf<Class<*>>(), Any::class.java)
        } else {
            return (receiver as ClassroomContextHolder).playerNetClientFactory
        }
    }

    /**
     * The value is cast to IPlayerNetClientFactory first, so null or another type throws and the
     * holder keeps its current factory.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12083, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12083, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else {
            (receiver as ClassroomContextHolder).playerNetClientFactory = value as IPlayerNetClientFactory
        }
    }

    override val name: String
        get() = "playerNetClientFactory"

    override fun getOwner(): KDeclarationContainer =
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 12081, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 12081, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else {
            ClassroomContextHolder::class
        }

    /**
     * Fixed string returned directly; only getOwner, get and set consult PatchProxy.
     */
    override fun getSignature(): String =
        "getPlayerNetClientFactory\$base_release()Lcom/edu/drariza/base/player/IPlayerNetClientFactory;"
}
