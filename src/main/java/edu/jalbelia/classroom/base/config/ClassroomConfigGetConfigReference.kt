/*
 * Binds a mutable property reference to the config property of the ClassroomConfig companion
 * object instead of to a builder. get returns the current config and set replaces it, unless
 * PatchProxy handles the call first.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClassroomConfigGetConfigReference internal constructor(companion: ClassroomConfig.Companion) : kotlin.jvm.internal.MutablePropertyReference0Impl(companion, ClassroomConfig.Companion::class.java, "config", "getConfig()Ledu/jalbelia/classroom/base/config/ClassroomConfig;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18606)

        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Companion).config
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18607).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Companion).config = value as ClassroomConfig
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
