/*
 * Describes ClassroomPreferences.sharedPreference as a Kotlin mutable property reference. The
 * superclass receives the property name and its getter's JVM signature. The owner passed in is the
 * bound receiver that get and set cast back to ClassroomPreferences.
 */
package com.edu.classroom.base.utils

import android.content.SharedPreferences
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference bound to the ClassroomPreferences owner; get and set read and write that owner's
 * sharedPreference.
 */
class SharedPreferencesPropertyReference internal constructor(owner: ClassroomPreferences) : MutablePropertyReference0Impl(owner, ClassroomPreferences::class.java, "sharedPreference", "getSharedPreference()Landroid/content/SharedPreferences;", 0) {

    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25543)
        if (result.isSupported) {
            return result.result
        }
        // The receiver is the owner given to the constructor, so the cast always targets
        // ClassroomPreferences.
        return (this.receiver as ClassroomPreferences).sharedPreference
    }

    /**
     * The value must be a non-null SharedPreferences; anything else fails the cast below.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 25544).isSupported) {
            return
        }
        (this.receiver as ClassroomPreferences).sharedPreference = value as SharedPreferences
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
