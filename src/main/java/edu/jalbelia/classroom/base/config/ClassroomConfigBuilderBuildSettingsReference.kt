/*
 * Provides a bound, mutable property reference for the builder's _settings field. Reads and writes
 * run through PatchProxy first, and when it reports isSupported, get returns the patch result and
 * set returns before the field is changed.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.setting.ClassroomSettings

class ClassroomConfigBuilderBuildSettingsReference internal constructor(builder: ClassroomConfig.Builder) : kotlin.jvm.internal.MutablePropertyReference0Impl(builder, ClassroomConfig.Builder::class.java, "_settings", "get_settings\$base_release()Ledu/jalbelia/classroom/base/setting/ClassroomSettings;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18583)

        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Builder)._settings
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18584).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Builder)._settings = value as ClassroomSettings?
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
