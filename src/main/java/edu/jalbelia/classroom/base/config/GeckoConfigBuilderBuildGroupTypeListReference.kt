/*
 * Wraps the groupTypeList property of a GeckoConfig.Builder as a bound mutable property reference.
 * Both accessors first offer the call to PatchProxy and use the property only when the result is
 * not supported.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GeckoConfigBuilderBuildGroupTypeListReference internal constructor(builder: GeckoConfig.Builder) : kotlin.jvm.internal.MutablePropertyReference0Impl(builder, GeckoConfig.Builder::class.java, "groupTypeList", "getGroupTypeList()Ljava/util/List;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18623)

        return if (patch.isSupported) patch.result else (receiver as GeckoConfig.Builder).groupTypeList
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18624).isSupported) {
            return
        }
        (receiver as GeckoConfig.Builder).groupTypeList = value as List<String?>
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
