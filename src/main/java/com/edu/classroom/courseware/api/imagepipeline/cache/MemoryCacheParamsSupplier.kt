/*
 * Supplies the size limits for the bitmap memory cache built by BitmapCacheFactory. Every call to
 * get() builds a new MemoryCacheParams from three sources. These are computeMaxCacheSize, which
 * scales with the ActivityManager memory class, CoursewarePipeline.maxRetries, and three limits
 * fixed at Integer.MAX_VALUE.
 */
package com.edu.classroom.courseware.api.imagepipeline.cache

import android.app.ActivityManager
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

internal class MemoryCacheParamsSupplier(
    private val activityManager: ActivityManager
) : Supplier<MemoryCacheParams> {

    val memoryCacheParams: MemoryCacheParams?
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27660)
            if (result.isSupported) {
                return result.result as MemoryCacheParams
            }

            return MemoryCacheParams(
                computeMaxCacheSize(),
                CoursewarePipeline.maxRetries,
                maxEvictionQueueSize,
                maxEvictionQueueEntries,
                maxCacheEntries
            )
        }

    private fun computeMaxCacheSize(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27661)
        if (result.isSupported) {
            return result.result as Int
        }

        val memoryClass = activityManager.memoryClass
        // memoryClass is given in megabytes, so multiplying it by 1024 * 1024 converts it to
        // bytes.
        val maxSize = Math.min(memoryClass * 1024 * 1024, Integer.MAX_VALUE)
        // Small heaps get fixed sizes and larger heaps get a quarter of their size: a memory class
        // of 24 gives 4 MB, 48 gives 6 MB, and 256 gives 64 MB.
        return when {
            maxSize < 32 * 1024 * 1024 -> 4 * 1024 * 1024
            maxSize < 64 * 1024 * 1024 -> 6 * 1024 * 1024
            else -> maxSize / 4
        }
    }

    override fun get(): MemoryCacheParams? {
        return memoryCacheParams
    }

    companion object {
        private val maxEvictionQueueSize = Integer.MAX_VALUE

        private val maxEvictionQueueEntries = Integer.MAX_VALUE

        private val maxCacheEntries = Integer.MAX_VALUE

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
