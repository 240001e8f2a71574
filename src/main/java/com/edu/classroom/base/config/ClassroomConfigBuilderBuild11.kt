package com.edu.classroom.base.config

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Reference to the _urlRouter property of one Builder. The name and getter descriptor must match
 * that property.
 */
class ClassroomConfigBuilderBuild11 internal constructor(receiver: ClassroomConfig2.Builder) :
    MutablePropertyReference0Impl(
        receiver,
        ClassroomConfig2.Builder::class.java,
        "_urlRouter",
        "get_urlRouter\$base_release()Lkotlin/jvm/functions/Function3;",
        0
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A supported PatchProxy result is returned instead of the field.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23365)
        if (result.isSupported) {
            return result.result
        }
        return (this.receiver as ClassroomConfig2.Builder)._urlRouter
    }

    /**
     * Generic arguments are erased, so the cast checks only for Function3. A lambda with other
     * parameter types gets through and fails when it is invoked. Null clears the router.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(p1: Any?) {
        if (PatchProxy.proxy(arrayOf(p1), this, changeQuickRedirect, false, 23366).isSupported) {
            return
        }
        (this.receiver as ClassroomConfig2.Builder)._urlRouter = p1 as Function3<Context, String, Map<String, Any>?, Unit>?
    }

}
