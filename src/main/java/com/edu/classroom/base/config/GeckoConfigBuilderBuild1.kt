/*
 * Gives get and set access to one GroupConfig.Builder's list through a bound mutable property
 * reference. Each access is first offered to PatchProxy, and the field is used only when the patch
 * result is not supported.
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Reference to groupTypeList on one GroupConfig.Builder. The name and getter descriptor must match
 * that property.
 */
class GeckoConfigBuilderBuild1 internal constructor(receiver: GroupConfig.Builder) :
    MutablePropertyReference0Impl(
        receiver,
        GroupConfig.Builder::class.java,
        "groupTypeList",
        "getGroupTypeList()Ljava/util/List;",
        0
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23405)
        if (result.isSupported) {
            return result.result
        }
        return (this.receiver as GroupConfig.Builder).groupTypeList
    }

    /**
     * The cast checks only that p1 is a List, so erasure lets non-String elements through until
     * one is read as a String. Null fails the cast and throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(p1: Any?) {
        if (PatchProxy.proxy(arrayOf(p1), this, changeQuickRedirect, false, 23406).isSupported) {
            return
        }
        (this.receiver as GroupConfig.Builder).groupTypeList = p1 as List<String>
    }

}
