/*
 * Exposes the `_courseWareConfig` field of one BusinessConfig.Builder as a mutable property
 * reference typed CourseWareConfig. Each accessor first calls PatchProxy with the companion's
 * changeQuickRedirect and falls back to the builder field only when the proxy result is not
 * supported.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

class CourseWareConfigProperty internal constructor(builder: BusinessConfig.Builder) :
    MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java,
        "_courseWareConfig", "get_courseWareConfig\$base_release()Ledu/jalbelia/classroom/base/config/CourseWareConfig;", 0) {

    override fun get(): Any? {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18540)
        // With a supported result the field is never read, even when that result is null.
        return if (result.isSupported) result.result else (receiver as BusinessConfig.Builder)._courseWareConfig
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18541).isSupported) {
            return
        }
        (receiver as BusinessConfig.Builder)._courseWareConfig = value as CourseWareConfig?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
