/*
 * Binds the `_RtcConfig` field of one BusinessConfig.Builder as a mutable property reference typed
 * RtcConfig. Both accessors call PatchProxy before touching the builder, and a supported result
 * decides the outcome instead.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

class RtcConfigProperty internal constructor(builder: BusinessConfig.Builder) :
    MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java,
        "_RtcConfig", "get_RtcConfig\$base_release()Ledu/jalbelia/classroom/base/config/RtcConfig;", 0) {

    override fun get(): Any? {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18544)
        return if (result.isSupported) result.result else (receiver as BusinessConfig.Builder)._RtcConfig
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18545).isSupported) {
            return
        }
        (receiver as BusinessConfig.Builder)._RtcConfig = value as RtcConfig?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
