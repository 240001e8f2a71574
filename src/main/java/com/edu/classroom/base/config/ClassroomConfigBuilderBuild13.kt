/*
 * Binds to the `_geckoConfig` field of one ClassroomConfig2.Builder and lets callers get or set
 * it. Both accessors defer to PatchProxy first and fall through to direct field access otherwise.
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ClassroomConfigBuilderBuild13 internal constructor(receiver: ClassroomConfig2.Builder) :
    MutablePropertyReference0Impl(
        receiver,
        ClassroomConfig2.Builder::class.java,
        "_geckoConfig",
        "get_geckoConfig\$base_release()Lcom/edu/drariza/base/config/GeckoConfig;",
        0
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23368)
        if (result.isSupported) {
            return result.result
        }
        return (this.receiver as ClassroomConfig2.Builder)._geckoConfig
    }

    /**
     * Only a GroupConfig is accepted. The cast runs before the assignment, so null or another type
     * throws and leaves the builder's current value untouched.
     */
    override fun set(p1: Any?) {
        if (PatchProxy.proxy(arrayOf(p1), this, changeQuickRedirect, false, 23369).isSupported) {
            return
        }
        (this.receiver as ClassroomConfig2.Builder)._geckoConfig = p1 as GroupConfig
    }

}
