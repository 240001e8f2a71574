/*
 * Serves bitmaps from an in-memory cache keyed by the request's cache key and falls back to an
 * inner producer on a miss. A hit passes the cached reference straight to the consumer. A miss
 * wraps the consumer in MemoryCacheConsumer, which stores each new result in the cache before
 * passing it on. Both paths report a produce time of 0 and a memory_cache_used flag of 1 or 0 to
 * the request listener.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import android.graphics.Bitmap
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.imagepipeline.listener.addProduceTime
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.cache.MemoryCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MemoryCacheBitmapProducer(val memoryCache: MemoryCache<String, Bitmap>, private val innerProducer: Producer<CloseableReference<Bitmap>>) : Producer<CloseableReference<Bitmap>> {
    /**
     * Read once when the producer is built, so later changes to isPipelineEnabled do not change
     * whether this instance writes to the cache.
     */
    private val enabled = CoursewarePipeline.isPipelineEnabled

    val name = "MemoryCacheBitmapProducer"

    @Synchronized
    override fun produceResults(consumer: ResultConsumer<CloseableReference<Bitmap>>, context: ProducerContext) {
        if (PatchProxy.proxy(arrayOf<Any?>(consumer, context), this, changeQuickRedirect, false, 27728).isSupported) {
            return
        }
        val request = context.imageRequest
        val key = request.getUsefulCacheKey(context.config)
        val cache = memoryCache.get(key)

        // An entry that exists but is no longer valid counts as a miss and is fetched again.
        if (null != cache && cache.isValid) {
            CoursewareLogger.d("MemoryCacheBitmapProducer#produceResults hasCache, request:$request")

            val extras = hashMapOf("memory_cache_used" to "1")
            extras.addProduceTime(0L)
            context.requestListener.onProducerFinished(request, name, extras)

            consumer.onNewResult(cache)
        } else {
            CoursewareLogger.d("MemoryCacheBitmapProducer#produceResults noCache, request:$request")

            val extras = hashMapOf("memory_cache_used" to "0")
            extras.addProduceTime(0L)
            context.requestListener.onProducerFinished(request, name, extras)

            val cacheConsumer = MemoryCacheConsumer(key, context, consumer)
            innerProducer.produceResults(cacheConsumer, context)
        }
    }

    internal inner class MemoryCacheConsumer(private val cacheKey: String, private val context: ProducerContext, innerConsumer: ResultConsumer<CloseableReference<Bitmap>>) :
            DelegatingConsumer<CloseableReference<Bitmap>>(innerConsumer) {

        @Synchronized
        override fun onNewResult(newResult: CloseableReference<Bitmap>) {
            if (PatchProxy.proxy(arrayOf<Any?>(newResult), this, consumerChangeQuickRedirect, false, 27729).isSupported) {
                return
            }
            // With caching on, a non-null reference returned by cache replaces newResult, which is
            // then closed; a null return, or caching off, forwards newResult itself.
            val cache = newResult.takeIf { enabled }?.let {
                memoryCache.cache(cacheKey, newResult)?.also { newResult.close() } ?: newResult
            } ?: newResult
            innerConsumer.onNewResult(cache)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var consumerChangeQuickRedirect: ChangeQuickRedirect? = null
    }
}
