/*
 * Holds the settings the courseware image pipeline is built with: a downsampling flag and a
 * String-keyed Bitmap memory cache. Builder collects the values, and build(context) creates a
 * default cache through BitmapCacheFactory when none was set, then passes itself to the
 * PipelineConfig constructor. That constructor copies both values once, so changing the Builder
 * afterwards does not affect a config that was already built.
 */
package com.edu.classroom.courseware.api.imagepipeline

import android.content.Context
import android.graphics.Bitmap
import com.edu.classroom.courseware.api.imagepipeline.cache.BitmapCacheFactory
import com.facebook.imagepipeline.cache.MemoryCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class PipelineConfig(builder: Builder) {

    val downsampleEnabled: Boolean = builder.downsampleEnabled

    val bitmapCache: MemoryCache<String, Bitmap> = builder.mBitmapCache

    class Builder {
        var downsampleEnabled = true
        /**
         * Only setBitmapCache assigns this, and reading it before assignment throws, which is why
         * build checks isInitialized before constructing the config.
         */
        lateinit var mBitmapCache: MemoryCache<String, Bitmap>
            private set


        fun setBitmapCache(cache: MemoryCache<String, Bitmap>): Builder {
            // When PatchProxy.proxy reports the call as supported, its result is returned and the
            // cache is not assigned here.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(cache), this, changeQuickRedirect, false, 27647)
            if (result.isSupported) {
                return result.result as Builder
            }
            this.mBitmapCache = cache
            return this
        }

        fun build(context: Context): PipelineConfig {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 27648)
            if (result.isSupported) {
                return result.result as PipelineConfig
            }
            // A cache given earlier through setBitmapCache is kept; otherwise a new one is
            // created, with a size derived from the device memory class.
            if (!::mBitmapCache.isInitialized) {
                setBitmapCache(BitmapCacheFactory.createBitmapCache(context))
            }

            return PipelineConfig(this)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
