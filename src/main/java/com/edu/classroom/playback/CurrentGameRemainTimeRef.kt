/*
 * Exposes the playback property of one PlaybackControllerImpl as a bound, mutable Kotlin property
 * reference: get reads it from that controller and set assigns it. name, getOwner and getSignature
 * describe the property to the reflection interface.
 */
package com.edu.classroom.playback

import com.edu.classroom.playback.model.Playback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * MutablePropertyReference0 keeps the receiver, and get and set cast it back; the constructor only
 * takes a PlaybackControllerImpl, so those casts hold.
 */
class CurrentGameRemainTimeRef(receiver: PlaybackControllerImpl): MutablePropertyReference0(receiver) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // When PatchProxy.isSupport accepts the call, the result of accessDispatch is returned
        // instead of the property.
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 15204, arrayOf<Class<*>>(), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 15204, arrayOf<Class<*>>(), Any::class.java)
        }
        return (receiver as PlaybackControllerImpl).playback
    }

    /**
     * A null or non-Playback value fails on the cast below before the property is assigned.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 15205, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(value), this, changeQuickRedirect, false, 15205, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        (receiver as PlaybackControllerImpl).playback = value as Playback
    }

    override val name: String
        get() = "playback"

    override fun getOwner(): KDeclarationContainer {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 15203, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 15203, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        }
        return PlaybackControllerImpl::class.java.kotlin
    }

    override fun getSignature(): String {
        // A fixed string; nothing here derives it from PlaybackControllerImpl.
        return "getPlayback()Lcom/edu/drariza/playback/model/Playback;"
    }
}
