/*
 * Exposes the `_userId` field of one AccountInfo.Builder as a writable property reference whose
 * value is a Function0 supplying a nullable String. Both accessors first hand the call to Robust's
 * PatchProxy, and they touch the builder directly only when the proxy result is not supported.
 */
package edu.jalbelia.classroom.base.account

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.MutablePropertyReference0Impl

class UserIdProperty internal constructor(builder: AccountInfo.Builder) : MutablePropertyReference0Impl(builder, AccountInfo.Builder::class.java, "_userId", "get_userId\$base_release()Lkotlin/jvm/functions/Function0;", 0) {

    override fun get(): Any? {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18487)
        // The receiver is always the builder given to the constructor, so this cast holds.
        return if (result.isSupported) result.result else (receiver as AccountInfo.Builder)._userId
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18488).isSupported) {
            return
        }
        (receiver as AccountInfo.Builder)._userId = value as Function0<String?>?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
