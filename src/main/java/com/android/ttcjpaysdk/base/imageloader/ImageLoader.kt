/*
 * Loads bitmaps by URL through three tiers: a memory cache checked on the caller's thread, the
 * disk cache, and a network loader. Disk reads and cache writes run on one background
 * HandlerThread. A hit in a lower tier is copied into the tiers above it before the result is
 * posted to the main thread. The two public methods share this path and differ only on failure:
 * one logs a tracking event, the other notifies its listener. One shared instance is created
 * lazily, and its constructor starts the thread and queues a disk trim.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayContext
import org.json.JSONObject

class ImageLoader private constructor() {

    /**
     * A single worker thread runs posted tasks one at a time in order, so disk reads and writes
     * never overlap.
     */
    private var handlerThread: HandlerThread = HandlerThread("CJPay ImageLoader Thread")
    private var handler: Handler
    private var memoryCache: MemoryCache
    private var diskCache: DiskCache
    private var downloader: BitmapLoader

    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        memoryCache = MemoryCache()
        diskCache = DiskCache()
        downloader = BitmapLoader()
        // This task is queued first, so the trim finishes before any lookup posted later.
        handler.post {
            // 初始化的时候 顺便清理本地的过期文件
            diskCache.trim()
        }
    }

    interface BitmapCallback {
        fun onBitmapLoaded(bitmap: Bitmap?)
    }

    /**
     * An empty or null URL returns without calling back. A memory hit calls back at once on the
     * calling thread; every other result arrives on the main thread.
     */
    fun loadImage(url: String?, callback: BitmapCallback?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val bitmap = memoryCache.get(url)
        if (bitmap != null && !bitmap.isRecycled) {
            callback?.onBitmapLoaded(bitmap)
            return
        }
        handler.post(Runnable {
            val diskBitmap = diskCache.get(url)
            if (diskBitmap != null && !diskBitmap.isRecycled) {
                // 缓存到内存当中
                memoryCache.put(url, diskBitmap)
                Handler(Looper.getMainLooper()).post {
                    callback?.onBitmapLoaded(diskBitmap)
                }
                return@Runnable
            }
            // On failure, only the tracking event is sent and the callback is not called, so
            // callers get no signal.
            downloader.loadImage(url, object : BitmapLoader.BitmapCallback {

                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    if (bitmap == null || bitmap.isRecycled) {
                        val params = JSONObject()
                        params.put("url", url)
                        CJPayContext.getInstance().trackEvent("wallet_rd_image_loader_failed", params)
                    } else {
                        // The work is posted back to the worker thread so cache writes stay
                        // serialized with disk reads, whichever thread the loader calls back on.
                        handler.post {
                            // 缓存到内存当中
                            memoryCache.put(url, bitmap)
                            // 缓存到本地
                            diskCache.put(url, bitmap)
                            Handler(Looper.getMainLooper()).post {
                                callback?.onBitmapLoaded(bitmap)
                            }
                        }
                    }
                }

            })
        })
    }

    interface BitmapListener {
        fun onBitmapLoaded(bitmap: Bitmap?)
        fun onBitmapFailed(bitmap: Bitmap?)
    }

    /**
     * Follows the same path as loadImage, but a download failure goes to the listener.
     */
    fun loadImageWithListener(url: String?, listener: BitmapListener?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val bitmap = memoryCache.get(url)
        if (bitmap != null && !bitmap.isRecycled) {
            listener?.onBitmapLoaded(bitmap)
            return
        }
        handler.post(Runnable {
            val diskBitmap = diskCache.get(url)
            if (diskBitmap != null && !diskBitmap.isRecycled) {
                // 缓存到内存当中
                memoryCache.put(url, diskBitmap)
                Handler(Looper.getMainLooper()).post {
                    listener?.onBitmapLoaded(diskBitmap)
                }
                return@Runnable
            }
            downloader.loadImage(url, object : BitmapLoader.BitmapCallback {

                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    if (bitmap == null || bitmap.isRecycled) {
                        // The listener is called directly, not posted to the main thread, so it
                        // runs on whatever thread the loader calls back on.
                        listener?.onBitmapFailed(null);
                    } else {
                        handler.post {
                            // 缓存到内存当中
                            memoryCache.put(url, bitmap)
                            // 缓存到本地
                            diskCache.put(url, bitmap)
                            Handler(Looper.getMainLooper()).post {
                                listener?.onBitmapLoaded(bitmap)
                            }
                        }
                    }
                }

            })
        })
    }

    companion object {
        /**
         * Synchronized lazy initialization yields one instance, and so one worker thread, across
         * all callers.
         */
        val instance: ImageLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageLoader() }
    }
}
