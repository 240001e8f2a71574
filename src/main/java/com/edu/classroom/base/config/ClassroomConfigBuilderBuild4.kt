/*
 * Binds a get and set reference to the `_qualityConfig` field of one ClassroomConfig2.Builder.
 * Reads and writes go straight to that builder's field whenever PatchProxy does not take over the
 * call.
 */
package com.edu.classroom.base.config

import com.edu.classroom.base.sdkmonitor.MonitorConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The builder passed here stays the receiver for the life of the reference, so get() and set()
 * always act on that one builder.
 */
class ClassroomConfigBuilderBuild4 internal constructor(receiver: ClassroomConfig2.Builder) :
    MutablePropertyReference0Impl(
        receiver,
        ClassroomConfig2.Builder::class.java,
        "_qualityConfig",
        "get_qualityConfig\$base_release()Lcom/edu/drariza/base/sdkmonitor/QualityConfig;",
        0
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23376)
        if (result.isSupported) {
            return result.result
        }
        return (this.receiver as ClassroomConfig2.Builder)._qualityConfig
    }

    override fun set(p1: Any?) {
        if (PatchProxy.proxy(arrayOf(p1), this, changeQuickRedirect, false, 23377).isSupported) {
            return
        }
        (this.receiver as ClassroomConfig2.Builder)._qualityConfig = p1 as MonitorConfig
    }

}
