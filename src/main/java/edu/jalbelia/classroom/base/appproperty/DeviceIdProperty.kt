/*
 * Binds the `_deviceId` field of one AppProperty.Builder as a mutable property reference holding a
 * Function0 that yields a nullable String. Reads and writes are first offered to PatchProxy with
 * this class's changeQuickRedirect; a supported result replaces the read value or cancels the
 * write.
 */
package edu.jalbelia.classroom.base.appproperty

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.MutablePropertyReference0Impl

class DeviceIdProperty internal constructor(builder: AppProperty.Builder) : MutablePropertyReference0Impl(builder, AppProperty.Builder::class.java, "_deviceId", "get_deviceId\$base_release()Lkotlin/jvm/functions/Function0;", 0) {

    override fun get(): Any? {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18500)
        return if (result.isSupported) result.result else (receiver as AppProperty.Builder)._deviceId
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18501).isSupported) {
            return
        }
        (receiver as AppProperty.Builder)._deviceId = value as Function0<String?>?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
