/*
 * Acts as a reference object for the builder's _geckoConfig field and is bound to one builder at
 * construction. Reads and writes go to the field unless PatchProxy reports the call as supported,
 * in which case get returns the patch result and set returns without writing.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClassroomConfigBuilderBuildGeckoConfigReference internal constructor(builder: ClassroomConfig.Builder) : kotlin.jvm.internal.MutablePropertyReference0Impl(builder, ClassroomConfig.Builder::class.java, "_geckoConfig", "get_geckoConfig\$base_release()Ledu/jalbelia/classroom/base/config/GeckoConfig;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18588)

        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Builder)._geckoConfig
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18589).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Builder)._geckoConfig = value as GeckoConfig?
    }

    /**
     * Shared by all instances of this class, and both accessors pass it to PatchProxy.
     */
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
