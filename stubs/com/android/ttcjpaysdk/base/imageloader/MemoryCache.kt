// Stand-in for the cashier SDK's (CJPay) image memory cache: bitmaps by URL, the least recently used dropped once
// they hold more than an eighth of the VM's memory.
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.util.LruCache

class MemoryCache {
    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    fun get(url: String?): Bitmap? = if (url == null) null else cache.get(url)

    fun put(url: String?, bitmap: Bitmap?) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap)
        }
    }
}
