/*
 * Lets callers read and write one PipelineConfig.Builder's mBitmapCache field through a Kotlin
 * property reference bound to that builder. Both get and set consult PatchProxy with the shared
 * changeQuickRedirect first, and touch the field only when the proxy result is unsupported.
 */
package edu.jalbelia.classroom.courseware.api.imagepipeline

import com.facebook.imagepipeline.cache.MemoryCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to the builder's mBitmapCache property.
 */
class BuildMBitmapCacheReference internal constructor(receiver: PipelineConfig.Builder) :
    MutablePropertyReference0Impl(receiver, PipelineConfig.Builder::class.java, "mBitmapCache", "getMBitmapCache()Lcom/facebook/imagepipeline/cache/MemoryCache;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 22169)
        if (patch.isSupported) {
            return patch.result
        }
        return (receiver as PipelineConfig.Builder).mBitmapCache
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false,
                       22170).isSupported) {
            return
        }
        (receiver as PipelineConfig.Builder).mBitmapCache = value as MemoryCache?
    }
}
