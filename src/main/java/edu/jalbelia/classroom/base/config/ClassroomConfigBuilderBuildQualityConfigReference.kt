/*
 * Turns the builder's _qualityConfig field into a bound property reference that can be read and
 * assigned. Both accessors pass through PatchProxy using the static changeQuickRedirect; only an
 * unsupported result lets get return the field or set overwrite it with the given value.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.sdkmonitor.QualityConfig

class ClassroomConfigBuilderBuildQualityConfigReference internal constructor(builder: ClassroomConfig.Builder) : kotlin.jvm.internal.MutablePropertyReference0Impl(builder, ClassroomConfig.Builder::class.java, "_qualityConfig", "get_qualityConfig\$base_release()Ledu/jalbelia/classroom/base/sdkmonitor/QualityConfig;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18594)

        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Builder)._qualityConfig
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18595).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Builder)._qualityConfig = value as QualityConfig?
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
