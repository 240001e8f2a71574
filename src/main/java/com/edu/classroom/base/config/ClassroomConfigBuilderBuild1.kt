/*
 * Wraps the `_settings` field of one ClassroomConfig2.Builder as a bound mutable property
 * reference, so callers read and write it through get() and set() much as with
 * `builder::_settings`. Each accessor first hands the call to PatchProxy and runs its own body
 * only when the proxy result is not supported.
 */
package com.edu.classroom.base.config

import com.edu.classroom.base.setting.SettingConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ClassroomConfigBuilderBuild1 internal constructor(receiver: ClassroomConfig2.Builder) :
    MutablePropertyReference0Impl(
        receiver,
        ClassroomConfig2.Builder::class.java,
        "_settings",
        "get_settings\$base_release()Lcom/edu/drariza/base/setting/ClassroomSettings;",
        0
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23363)
        if (result.isSupported) {
            return result.result
        }
        // The cast cannot fail, because the internal constructor accepts only a Builder as
        // receiver.
        return (this.receiver as ClassroomConfig2.Builder)._settings
    }

    override fun set(p1: Any?) {
        if (PatchProxy.proxy(arrayOf(p1), this, changeQuickRedirect, false, 23364).isSupported) {
            return
        }
        (this.receiver as ClassroomConfig2.Builder)._settings = p1 as SettingConfig
    }

}
