/*
 * Exposes a ClassroomContextHolder's networkConfig as a mutable Kotlin property reference bound to
 * that holder. get and set cast the stored receiver back to ClassroomContextHolder and read or
 * write networkConfig, while name, getOwner and getSignature describe it. get, set and getOwner
 * each ask PatchProxy first, and a dispatched result replaces the local body.
 */
package com.edu.classroom.base

import com.edu.classroom.base.network.INetworkConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class NetworkConfigRef1 : MutablePropertyReference0 {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    

    /**
     * The holder becomes the bound receiver that get and set cast back.
     */
    internal constructor(receiver: ClassroomContextHolder) : super(receiver) {

    }

    override fun get(): Any? {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 12073, arrayOf<Class<*>>(), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 12073, arrayOf<Class<*>>(), Any::class.java)
        } else {
            return (receiver as ClassroomContextHolder).networkConfig
        }
    }

    /**
     * Casting to INetworkConfig means null or any other type throws rather than reaching the
     * holder.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12074, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12074, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else {
            (receiver as ClassroomContextHolder).networkConfig = value as INetworkConfig
        }
    }

    override val name: String
        get() = "networkConfig"

    override fun getOwner(): KDeclarationContainer =
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 12072, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 12072, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else {
            ClassroomContextHolder::class
        }

    /**
     * A constant string with no PatchProxy check, matching how name is returned.
     */
    override fun getSignature(): String =
        "getNetworkConfig\$base_release()Lcom/edu/drariza/base/network/INetworkConfig;"
}
