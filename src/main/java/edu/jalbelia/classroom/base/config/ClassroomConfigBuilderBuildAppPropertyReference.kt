/*
 * Exposes the builder's _appProperty field through a bound mutable property reference whose
 * receiver is the builder passed to the constructor. Each accessor asks PatchProxy first, passing
 * the companion's changeQuickRedirect, and falls back to the field when the result is not
 * supported.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.appproperty.AppProperty

class ClassroomConfigBuilderBuildAppPropertyReference internal constructor(builder: ClassroomConfig.Builder) : kotlin.jvm.internal.MutablePropertyReference0Impl(builder, ClassroomConfig.Builder::class.java, "_appProperty", "get_appProperty\$base_release()Ledu/jalbelia/classroom/base/appproperty/AppProperty;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18598)

        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Builder)._appProperty
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18599).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Builder)._appProperty = value as AppProperty?
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
