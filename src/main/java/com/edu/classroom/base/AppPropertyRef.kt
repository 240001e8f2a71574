/*
 * Exposes a ClassroomContextHolder's appProperty as a mutable Kotlin property reference bound to
 * that holder. get and set cast the stored receiver back to ClassroomContextHolder and read or
 * write appProperty, while name, getOwner and getSignature describe the property. get, set and
 * getOwner first let PatchProxy take the call through changeQuickRedirect.
 */
package com.edu.classroom.base

import com.edu.classroom.base.appproperty.IAppProperty
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class AppPropertyRef1 : MutablePropertyReference0 {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    
    /**
     * The holder passed here is the receiver that get and set later cast back.
     */
    internal constructor(receiver: ClassroomContextHolder) : super(receiver) {

    }

    override fun get(): Any? {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 12085, arrayOf<Class<*>>(), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 12085, arrayOf<Class<*>>(), Any::class.java)
        } else {
            return (receiver as ClassroomContextHolder).appProperty
        }
    }

    /**
     * The value must be an IAppProperty; null or another type fails the cast and throws before any
     * assignment.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12086, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12086, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else {
            (receiver as ClassroomContextHolder).appProperty = value as IAppProperty
        }
    }

    override val name: String
        get() = "appProperty"

    override fun getOwner(): KDeclarationContainer =
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 12084, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 12084, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else {
            ClassroomContextHolder::class
        }

    /**
     * A fixed descriptor string; unlike getOwner, it is never routed through PatchProxy.
     */
    override fun getSignature(): String =
        "getAppProperty\$base_release()Lcom/edu/drariza/base/appproperty/IAppProperty;"
}
