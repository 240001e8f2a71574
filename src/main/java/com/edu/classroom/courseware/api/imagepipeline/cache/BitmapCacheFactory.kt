/*
 * Creates the String-keyed Bitmap memory cache that the pipeline uses by default.
 * createBitmapCache gets the ActivityManager from the context and wraps it in a
 * MemoryCacheParamsSupplier, which derives the size limits from the device memory class. It passes
 * that supplier, together with a BitmapMemoryCacheTrimStrategy, to createCache. createCache builds
 * a CountingMemoryCache that weighs its entries with BitmapSizer and registers it with the shared
 * CoursewareMemoryTrimmableRegistry, so every cache made here can be trimmed under memory
 * pressure.
 */
package com.edu.classroom.courseware.api.imagepipeline.cache

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.BitmapMemoryCacheTrimStrategy
import com.facebook.imagepipeline.cache.CountingMemoryCache
import com.facebook.imagepipeline.cache.MemoryCache
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.facebook.imagepipeline.cache.ValueDescriptor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object BitmapCacheFactory {

    /**
     * Weighs each cached bitmap by its byteCount, so the byte limit from MemoryCacheParamsSupplier
     * applies to pixel memory; a 1000 by 1000 ARGB_8888 bitmap counts as 4,000,000 bytes.
     */
    object BitmapSizer : ValueDescriptor<Bitmap> {
        override fun getSizeInBytes(bitmap: Bitmap): Int {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(bitmap), this, changeQuickRedirect, false, 27659)
            if (result.isSupported) {
                return result.result as Int
            }
            return bitmap.byteCount
        }
    }

    fun createBitmapCache(context: Context): MemoryCache<String, Bitmap> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 27657)
        if (result.isSupported) {
            return result.result as MemoryCache<String, Bitmap>
        }
        //内存图片缓存
        val memoryCacheParamsSupplier = MemoryCacheParamsSupplier(
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        )
        // The trim strategy decides how much of the cache to drop for each MemoryTrimType that
        // CoursewareMemoryTrimmableRegistry passes on.
        val cacheBuilder = BitmapMemoryCacheTrimStrategy()
        return createCache(memoryCacheParamsSupplier, cacheBuilder) as MemoryCache<String, Bitmap>
    }

    private fun createCache(
        memoryCacheParamsSupplier: Supplier<MemoryCacheParams>, cacheBuilder: MemoryCache.CacheTrimStrategy
    ): CountingMemoryCache<String, Bitmap> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(memoryCacheParamsSupplier, cacheBuilder), this, changeQuickRedirect, false, 27658)
        if (result.isSupported) {
            return result.result as CountingMemoryCache<String, Bitmap>
        }
        val instrumentedMemoryCache = CountingMemoryCache<String, Bitmap>(
            BitmapSizer, cacheBuilder, memoryCacheParamsSupplier, null
        )

        //注册一个可被内存监听的回调
        CoursewareMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(instrumentedMemoryCache)

        return instrumentedMemoryCache
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

}
