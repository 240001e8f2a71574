package com.edu.classroom.courseware.api.imagepipeline.cache

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import com.facebook.common.internal.i
import com.facebook.imagepipeline.b.d
import com.facebook.imagepipeline.b.h
import com.facebook.imagepipeline.b.p
import com.facebook.imagepipeline.b.q
import com.facebook.imagepipeline.b.v
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object BitmapCacheFactory {

    /**
     * Reports each bitmap's size as Bitmap.byteCount, in bytes, not as an entry count.
     */
    object BitmapSizer : v<Bitmap> {
        override fun a(bitmap: Bitmap): Int {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(bitmap), this, changeQuickRedirect, false, 27659)
            if (result.isSupported) {
                return result.result as Int
            }
            return bitmap.byteCount
        }
    }

    /**
     * Every call builds a fresh cache and registers it with the shared registry. Repeated calls
     * therefore add another entry there each time.
     */
    fun createBitmapCache(context: Context): p<String, Bitmap> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 27657)
        if (result.isSupported) {
            return result.result as p<String, Bitmap>
        }
        //内存图片缓存
        val memoryCacheParamsSupplier = MemoryCacheParamsSupplier(
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        )
        val cacheBuilder = d()
        // Unchecked cast of the cache returned by createCache.
        return createCache(memoryCacheParamsSupplier, cacheBuilder) as p<String, Bitmap>
    }

    private fun createCache(
        memoryCacheParamsSupplier: i<q>, cacheBuilder: h.a_2
    ): h<String, Bitmap> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(memoryCacheParamsSupplier, cacheBuilder), this, changeQuickRedirect, false, 27658)
        if (result.isSupported) {
            return result.result as h<String, Bitmap>
        }
        val instrumentedMemoryCache = h(
            BitmapSizer, cacheBuilder, memoryCacheParamsSupplier
        )

        //注册一个可被内存监听的回调
        CoursewareMemoryTrimmableRegistry.getInstance().a(instrumentedMemoryCache)

        return instrumentedMemoryCache
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

}
