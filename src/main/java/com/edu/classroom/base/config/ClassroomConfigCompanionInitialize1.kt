/*
 * Provides the same get and set access to ClassroomConfig2.Companion.config as
 * ClassroomConfigCompanionGet1, differing only in the constants it passes to PatchProxy.
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ClassroomConfigCompanionInitialize1 internal constructor(receiver: ClassroomConfig2.Companion) :
    MutablePropertyReference0Impl(
        receiver,
        ClassroomConfig2.Companion::class.java,
        "config",
        "getConfig()Lcom/edu/drariza/base/config/ClassroomConfig;",
        0
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23390)
        if (result.isSupported) {
            return result.result
        }
        return (this.receiver as ClassroomConfig2.Companion).config
    }

    /**
     * Because the receiver is the companion object, a successful set() changes `config` for every
     * reader of ClassroomConfig2.Companion, not just for this reference.
     */
    override fun set(p1: Any?) {
        if (PatchProxy.proxy(arrayOf(p1), this, changeQuickRedirect, false, 23391).isSupported) {
            return
        }
        (this.receiver as ClassroomConfig2.Companion).config = p1 as ClassroomConfig2
    }

}
