/*
 * Exposes the `config` property of ClassroomConfig2.Companion as a bound mutable reference. get()
 * returns the shared ClassroomConfig2 and set() replaces it, unless PatchProxy handles the call.
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ClassroomConfigCompanionGet1 internal constructor(receiver: ClassroomConfig2.Companion) :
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
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23388)
        if (result.isSupported) {
            return result.result
        }
        return (this.receiver as ClassroomConfig2.Companion).config
    }

    /**
     * Null or any value that is not a ClassroomConfig2 fails the cast and throws, leaving `config`
     * as it was.
     */
    override fun set(p1: Any?) {
        if (PatchProxy.proxy(arrayOf(p1), this, changeQuickRedirect, false, 23389).isSupported) {
            return
        }
        (this.receiver as ClassroomConfig2.Companion).config = p1 as ClassroomConfig2
    }

}
