/*
 * Exposes the scene property of one RoomHolder.RoomParams as a mutable property reference. get and
 * set access that field unless PatchProxy reports that a patch handles the call.
 */
package com.edu.classroom.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0Impl

class SceneReference(builder: RoomHolder.RoomParams) : MutablePropertyReference0Impl(builder, RoomHolder.RoomParams::class.java, "scene", "getScene()Lcom/edu/drariza/core/Scene;", 0) {

    override fun get(): Any? {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 27301)
        return if (proxy.isSupported) {
            proxy.result
        } else (boundReceiver as RoomHolder.RoomParams).scene
    }

    /**
     * A claimed call leaves scene unchanged. Otherwise, a null value or one that is not a Scene
     * fails the cast and throws.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 27302).isSupported) {
            return
        }
        (boundReceiver as RoomHolder.RoomParams).scene = value as Scene
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
