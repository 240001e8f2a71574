/*
 * Wraps the `_appProperty` field of one ClassroomConfig2.Builder so it can be fetched and replaced
 * through a bound reference, with each access first offered to PatchProxy.
 */
package com.edu.classroom.base.config

import com.edu.classroom.base.appproperty.AppConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The name string passed to the superclass is what the reference reports as its property name.
 */
class ClassroomConfigBuilderBuild7 internal constructor(receiver: ClassroomConfig2.Builder) :
    MutablePropertyReference0Impl(
        receiver,
        ClassroomConfig2.Builder::class.java,
        "_appProperty",
        "get_appProperty\$base_release()Lcom/edu/drariza/base/appproperty/AppProperty;",
        0
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23380)
        if (result.isSupported) {
            return result.result
        }
        return (this.receiver as ClassroomConfig2.Builder)._appProperty
    }

    /**
     * set() accepts only an AppConfig2 instance. A null or any other type fails the cast and
     * throws before the field is assigned.
     */
    override fun set(p1: Any?) {
        if (PatchProxy.proxy(arrayOf(p1), this, changeQuickRedirect, false, 23381).isSupported) {
            return
        }
        (this.receiver as ClassroomConfig2.Builder)._appProperty = p1 as AppConfig2
    }

}
