/*
 * Exposes a ClassroomContextHolder's settings as a mutable Kotlin property reference bound to that
 * holder. get and set cast the stored receiver back to ClassroomContextHolder and read or write
 * settings, while name, getOwner and getSignature describe the property. get, set and getOwner
 * each first let PatchProxy handle the call through changeQuickRedirect.
 */
package com.edu.classroom.base

import com.edu.classroom.base.setting.ISettings
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class SettingsRef1: MutablePropertyReference0 {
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
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 12076, arrayOf<Class<*>>(), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 12076, arrayOf<Class<*>>(), Any::class.java)
        } else {
            return (receiver as ClassroomContextHolder).settings
        }
    }

    /**
     * The value must cast to ISettings; null or any other type throws instead of being stored.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12077, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12077, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else {
            (receiver as ClassroomContextHolder).settings = value as ISettings
        }
    }

    override val name: String
        get() = "settings"

    override fun getOwner(): KDeclarationContainer =
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 12075, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 12075, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else {
            ClassroomContextHolder::class
        }

    /**
     * Returned as a fixed string with no PatchProxy check, as name is.
     */
    override fun getSignature(): String =
        "getSettings\$base_release()Lcom/edu/drariza/base/setting/ISettings;"
}
