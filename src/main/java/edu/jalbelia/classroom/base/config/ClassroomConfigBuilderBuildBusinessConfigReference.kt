/*
 * Gives the builder's _businessConfig field a bound property reference that can be read and
 * written. Each accessor hands its call to PatchProxy along with this reference and the shared
 * changeQuickRedirect; a supported result ends the call, otherwise get returns the field and set
 * stores the value.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClassroomConfigBuilderBuildBusinessConfigReference internal constructor(builder: ClassroomConfig.Builder) : kotlin.jvm.internal.MutablePropertyReference0Impl(builder, ClassroomConfig.Builder::class.java, "_businessConfig", "get_businessConfig\$base_release()Ledu/jalbelia/classroom/base/config/BusinessConfig;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18592)

        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Builder)._businessConfig
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18593).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Builder)._businessConfig = value as BusinessConfig?
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
