package com.edu.classroom.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the [CacheManager.Companion] property "instance".
 */
class ClassroomDiskCleanerInstanceReference(companion: CacheManager.Companion) : MutablePropertyReference0Impl(companion, CacheManager.Companion::class.java, "instance", "getInstance()Lcom/edu/drariza/core/ClassroomDiskCleaner;", 0) {

    /**
     * If PatchProxy reports the call as supported, its result is returned and the companion is not
     * read.
     */
    override fun get(): Any? {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 27061)
        if (proxy.isSupported) {
            return proxy.result
        }
        // throws UninitializedPropertyAccessException while "instance" is not set
        return (boundReceiver as CacheManager.Companion).instance
    }

    /**
     * If PatchProxy handles the call, the property stays unchanged. Otherwise a null or
     * non-CacheManager value fails the cast and throws.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 27062).isSupported) {
            return
        }
        (boundReceiver as CacheManager.Companion).instance = value as CacheManager
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
