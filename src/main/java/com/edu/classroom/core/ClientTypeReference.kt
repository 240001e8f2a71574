/*
 * Exposes the clientType property of one RoomHolder.RoomParams as a mutable property reference.
 * get and set read and write that field on the bound instance, unless a PatchProxy patch claims
 * the call first and supplies or swallows it.
 */
package com.edu.classroom.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.ClientType
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ClientTypeReference(builder: RoomHolder.RoomParams) : MutablePropertyReference0Impl(builder, RoomHolder.RoomParams::class.java, "clientType", "getClientType()Ledu/drariza/common/ClientType;", 0) {

    override fun get(): Any? {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 27299)
        return if (proxy.isSupported) {
            proxy.result
        } else (boundReceiver as RoomHolder.RoomParams).clientType
    }

    /**
     * A claimed call returns without writing. Otherwise, a null value or one that is not a
     * ClientType makes the cast throw.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 27300).isSupported) {
            return
        }
        (boundReceiver as RoomHolder.RoomParams).clientType = value as ClientType
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
