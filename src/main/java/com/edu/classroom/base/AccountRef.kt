/*
 * Exposes a ClassroomContextHolder's account as a mutable Kotlin property reference bound to that
 * holder. get and set cast the stored receiver back to ClassroomContextHolder and read or write
 * account, while name, getOwner and getSignature describe the property. get, set and getOwner
 * first offer the call to PatchProxy through changeQuickRedirect.
 */
package com.edu.classroom.base

import com.edu.classroom.base.account.IAccount
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class AccountRef1 : MutablePropertyReference0 {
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
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 12079, arrayOf<Class<*>>(), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 12079, arrayOf<Class<*>>(), Any::class.java)
        } else {
            return (receiver as ClassroomContextHolder).account
        }
    }

    /**
     * The value is cast to IAccount before it is assigned, so null or any other type throws
     * instead of being stored.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12080, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12080, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else {
            (receiver as ClassroomContextHolder).account = value as IAccount
        }
    }

    override val name: String
        get() = "account"

    override fun getOwner(): KDeclarationContainer =
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 12078, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 12078, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else {
            ClassroomContextHolder::class
        }

    /**
     * Returned as a fixed string with no PatchProxy check, as name is.
     */
    override fun getSignature(): String =
        "getAccount\$base_release()Lcom/edu/drariza/base/account/IAccount;"
}
