/*
 * Exposes the roomId property of one RoomHolder.RoomParams as a mutable property reference. Both
 * get and set work on that bound instance, and each first asks PatchProxy whether a patch takes
 * over the call.
 */
package com.edu.classroom.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0Impl

class RoomIdReference(builder: RoomHolder.RoomParams) : MutablePropertyReference0Impl(builder, RoomHolder.RoomParams::class.java, "roomId", "getRoomId()Ljava/lang/String;", 0) {

    /**
     * A claimed call returns the patch's result as it is, even if it is not a String. Otherwise it
     * returns the current roomId.
     */
    override fun get(): Any? {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 27297)
        return if (proxy.isSupported) {
            proxy.result
        } else (boundReceiver as RoomHolder.RoomParams).roomId
    }

    /**
     * The cast is to non-null String, so null throws, as does any non-String value.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 27298).isSupported) {
            return
        }
        (boundReceiver as RoomHolder.RoomParams).roomId = value as String
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
