/*
 * Presents the `_buzzerConfig` field of a single BusinessConfig.Builder as a mutable property
 * reference typed BuzzerConfig. Both get and set are routed through PatchProxy before the builder
 * is read or written.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

class BuzzerConfigProperty internal constructor(builder: BusinessConfig.Builder) :
    MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java,
        "_buzzerConfig", "get_buzzerConfig\$base_release()Ledu/jalbelia/classroom/base/config/BuzzerConfig;", 0) {

    override fun get(): Any? {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18536)
        return if (result.isSupported) result.result else (receiver as BusinessConfig.Builder)._buzzerConfig
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18537).isSupported) {
            // A supported proxy result makes set return early, leaving the field unchanged.
            return
        }
        (receiver as BusinessConfig.Builder)._buzzerConfig = value as BuzzerConfig?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
