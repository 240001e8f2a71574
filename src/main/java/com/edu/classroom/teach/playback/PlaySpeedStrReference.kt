/*
 * A hand-written Kotlin property reference to PlaybackFragment.playSpeedStr, bound to the one
 * fragment passed to the constructor as the receiver. get and set read and write the array through
 * that receiver. name, getOwner and getSignature supply the reflection metadata that
 * MutablePropertyReference0 expects.
 */
package com.edu.classroom.teach.playback

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * 倍速值数组 playSpeedStr 的属性引用
 */
class PlaySpeedStrReference internal constructor(owner: PlaybackFragment) : MutablePropertyReference0(owner) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 17396, arrayOf<Class<*>>(), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 17396, arrayOf<Class<*>>(), Any::class.java)
        }
        // receiver is the fragment given to the constructor, and the cast throws if any other
        // object is used; set likewise throws unless the value is an Array<String>.
        return (receiver as PlaybackFragment).playSpeedStr
    }

    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 17397, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 17397, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        (receiver as PlaybackFragment).playSpeedStr = value as Array<String>
    }

    override val name: String
        get() = "playSpeedStr"

    override fun getOwner(): KDeclarationContainer {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 17395, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 17395, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        }
        // The owner is the fragment's class, not the bound instance.
        return PlaybackFragment::class
    }

    override fun getSignature(): String {
        // JVM descriptor form: a getter with no arguments returning String[].
        return "getPlaySpeedStr()[Ljava/lang/String;"
    }
}
