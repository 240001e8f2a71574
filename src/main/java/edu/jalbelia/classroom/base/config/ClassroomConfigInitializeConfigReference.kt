/*
 * Gives a second bound reference to the same companion config property targeted by
 * ClassroomConfigGetConfigReference, so writes through either object reach the same value.
 * PatchProxy is consulted before each read or write, and a supported result replaces the normal
 * access.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClassroomConfigInitializeConfigReference internal constructor(companion: ClassroomConfig.Companion) : kotlin.jvm.internal.MutablePropertyReference0Impl(companion, ClassroomConfig.Companion::class.java, "config", "getConfig()Ledu/jalbelia/classroom/base/config/ClassroomConfig;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18608)

        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Companion).config
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18609).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Companion).config = value as ClassroomConfig
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
