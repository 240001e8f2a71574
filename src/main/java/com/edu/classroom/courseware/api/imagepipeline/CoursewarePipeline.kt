/*
 * Builds courseware page images through chains of producers and returns each result as an RxJava
 * Single. initialize must run first, because every later call reads the lateinit config and
 * context. Each request gets an ImageRequest2 or a LowPriorityImageRequest and a
 * CoursewareProducerContext that carries listeners shared by all requests. The outermost resize
 * producer of its chain is then started inside Single.create. Keynote fetches try the WebP path
 * with retries and fall back to a PDF-based path, and disposing any returned Single cancels its
 * producer context.
 */
package com.edu.classroom.courseware.api.imagepipeline

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import com.edu.classroom.courseware.api.imagepipeline.cache.CoursewareMemoryTrimmableRegistry
import com.edu.classroom.courseware.api.imagepipeline.common.UrlFileNameProvider
import com.edu.classroom.courseware.api.imagepipeline.listener.DownloadInfoMonitor
import com.edu.classroom.courseware.api.imagepipeline.listener.PreloadProducerLogger
import com.edu.classroom.courseware.api.imagepipeline.listener.ProducerLogger
import com.edu.classroom.courseware.api.imagepipeline.producers.CoursewareProducerContext
import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import com.edu.classroom.courseware.api.imagepipeline.producers.LowPriorityImageRequest
import com.edu.classroom.courseware.api.imagepipeline.producers.ProducerContext
import com.edu.classroom.courseware.api.imagepipeline.producers.ResultConsumer
import com.edu.classroom.courseware.api.imagepipeline.producers.applyCacheKey
import com.edu.classroom.courseware.api.imagepipeline.utils.network.HttpNetworkFetcher
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetFetcherException
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetworkFetcher
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.facebook.common.references.CloseableReference
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.Single
import io.reactivex.functions.BiPredicate
import kotlinx.coroutines.Dispatchers

object CoursewarePipeline {

    /**
     * Each lazy holder is created once, on first access, and every request the object starts
     * shares it.
     */
    private val fetchListenerLazy = lazy { ProducerLogger() }
    private val requestListenerLazy = lazy { PreloadProducerLogger() }
    private val pipelineListenerLazy = lazy { DownloadInfoMonitor() }
    private val networkFetcherLazy = lazy { HttpNetworkFetcher() }

    private val commonConfigLazy = lazy { UrlFileNameProvider() }

    lateinit var appContext: Context
    lateinit var pipelineConfig: PipelineConfig

    /**
     * Must be called before any fetch, since reading pipelineConfig or appContext earlier throws
     * UninitializedPropertyAccessException. A null config is replaced by a default built from the
     * context.
     */
    fun initialize(context: Context, pipelineConfig: PipelineConfig? = null) {
        appContext = context
        CoursewarePipeline.pipelineConfig =
            pipelineConfig ?: PipelineConfig.Builder().build(context)

        (context as? Application)?.let {
            // Memory trim callbacks are registered only when the given context is the Application
            // itself; any other Context skips registration.
            it.registerComponentCallbacks(CoursewareMemoryTrimmableRegistry.getInstance())
        }
    }

    /**
     * Reports the config's downsampleEnabled flag, so reading it before initialize throws.
     */
    val isPipelineEnabled: Boolean
        get() = pipelineConfig.downsampleEnabled

    val bitmapCache
        get() = pipelineConfig.bitmapCache

    /**
     * Tries the WebP image first. RxJava passes RetryPredicate a failure count that starts at 1,
     * so failures 1 and 2 resubscribe and the third falls through, giving at most three WebP
     * attempts. A remaining error that shouldRetry accepts switches to the PDF path, and an error
     * with a final code is passed on.
     */
    fun fetchKeynoteImage(
        imageUrl: String,
        pdfUrl: String,
        width: Int,
        height: Int,
        overrideKey: String?,
        moduleTag: String?,
        bizTag: String?,
    ): Single<CloseableReference<Bitmap>> = submitImageFetch2(
        imageUrl,
        width,
        height,
        overrideKey,
        bizTag
    )
        .retry(RetryPredicate)
        .onErrorResumeNext {
            if (shouldRetry(it)) {
                CoursewareLogger.i("CoursewarePipeline#submitKeynoteFetch use pdf")
                // moduleTag fills the overrideKey slot and imageUrl becomes the cache key, so
                // applyCacheKey gets the same URL the WebP request used.
                submitInternalFetch(pdfUrl, width, height, moduleTag, imageUrl, bizTag)
            } else {
                CoursewareLogger.i("CoursewarePipeline#submitKeynoteFetch don't use pdf")
                // Re-emits the original error, observed on the main thread like the success paths.
                Single.create<CloseableReference<Bitmap>> { emitter ->
                    emitter.onError(it)
                }.observeOn(Dispatchers.Main.asScheduler())
            }
        }

    fun submitImageFetch2(
        url: String,
        width: Int,
        height: Int,
        overrideKey: String?,
        bizTag: String?,
    ): Single<CloseableReference<Bitmap>> {
        val request = ImageRequest2(url, width, height)
        request.overrideKey = overrideKey
        request.moduleTag = bizTag
        // The cache key comes from the request URL itself and the shared file name provider.
        request.applyCacheKey(commonConfig, url)
        return submitRequest(request, true)
    }

    /**
     * Without an overrideCacheKey, applyCacheKey is skipped for this request.
     */
    fun submitInternalFetch(
        url: String,
        width: Int,
        height: Int,
        overrideKey: String?,
        overrideCacheKey: String?,
        bizTag: String?,
    ): Single<CloseableReference<Bitmap>> {
        val request = ImageRequest2(url, width, height)
        request.overrideKey = overrideKey
        if (overrideCacheKey != null) {
            request.applyCacheKey(commonConfig, overrideCacheKey)
        }
        request.moduleTag = bizTag
        return submitRequest(request, false)
    }

    /**
     * useWebp picks both the format suffix and the chain: true runs fetchFromCache and false runs
     * fetchFromNetwork. The producer context is built once per call, outside Single.create, so a
     * resubscription from retry reuses it.
     */
    private fun submitRequest(
        request: ImageRequest2,
        useWebp: Boolean,
    ): Single<CloseableReference<Bitmap>> {
        request.imageFormat = if (useWebp) ".webp" else ".pdf"
        val fetchListener = fetchListener
        val producerContext = CoursewareProducerContext(request, fetchListener)
        // The shared DownloadInfoMonitor sees every request, alongside the per-request fetch
        // listener.
        producerContext.addListener(pipelineListener)
        return Single.create<CloseableReference<Bitmap>> { emitter ->
            val resultConsumer = object : ResultConsumer<CloseableReference<Bitmap>> {
                override fun onNewResult(newResult: CloseableReference<Bitmap>) {
                    // Results that arrive after disposal are dropped instead of being sent to a
                    // disposed emitter.
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(newResult)
                    }
                }

                override fun onFailure(e: Throwable?) {
                    // A null cause still fails the Single, as a generic RuntimeException.
                    val throwable = e ?: RuntimeException("known fetch courseware error")
                    // An exception thrown while signalling the error is logged, so it never
                    // reaches the producer that reported the failure.
                    try {
                        if (!emitter.isDisposed) {
                            emitter.onError(throwable)
                        }
                    } catch (error: Exception) {
                        CoursewareLogger.i("CoursewarePipeline#submitInternalFetch onError failed")
                    }
                }
            }
            if (useWebp) {
                fetchFromCache(producerContext, resultConsumer)
            } else {
                fetchFromNetwork(producerContext, resultConsumer)
            }
        }.observeOn(Dispatchers.Main.asScheduler())
            .doOnDispose {
                // Disposing the Single cancels the producer context, so the chain can stop its
                // work.
                producerContext.cancel()
            }
    }


    /**
     * Each producer is built around the previous one, so starting the outer resize producer runs
     * resize over decode over thumbnail.
     */
    private fun fetchFromCache(
        producerContext: ProducerContext,
        consumer: ResultConsumer<CloseableReference<Bitmap>>,
    ) {
        val neqThumbnailProducer = ProducerFactory.newThumbnailProducer()
        val decodeProducer = ProducerFactory.newDecodeProducer(neqThumbnailProducer)
        val resizeProducer = ProducerFactory.newResizeProducer(decodeProducer)
        resizeProducer.produceResults(consumer, producerContext)
    }

    /**
     * Same shape as fetchFromCache, but an encode producer takes the place of the decode producer.
     * Only the PDF path uses it.
     */
    private fun fetchFromNetwork(
        producerContext: ProducerContext,
        consumer: ResultConsumer<CloseableReference<Bitmap>>,
    ) {
        val neqThumbnailProducer = ProducerFactory.newThumbnailProducer()
        val encodeProducer = ProducerFactory.newEncodeProducer(neqThumbnailProducer)
        val resizeProducer = ProducerFactory.newResizeProducer(encodeProducer)
        resizeProducer.produceResults(consumer, producerContext)
    }

    /**
     * Uses a low-priority request with the preload listener and applies no cache key. On success
     * it emits the URL, not the bitmap. With no observeOn, the Single completes on whichever
     * thread the producer calls back on.
     */
    fun prefetchImage(
        url: String,
        overrideKey: String?,
        bizTag: String?,
    ): Single<String> {
        val neqThumbnailProducer = ProducerFactory.newThumbnailProducer()
        val request = LowPriorityImageRequest(url)
        request.overrideKey = overrideKey
        request.moduleTag = bizTag
        val decodeProducer = ProducerFactory.newDecodeProducer(neqThumbnailProducer)
        val resizeProducer = ProducerFactory.newResizeProducer(decodeProducer)
        val requestListener = requestListener
        val producerContext = CoursewareProducerContext(
            request,
            requestListener,
        )
        producerContext.addListener(pipelineListener)
        return Single.create<String> { emitter ->
            val resultConsumer =
                object : ResultConsumer<CloseableReference<Bitmap>> {
                    override fun onNewResult(newResult: CloseableReference<Bitmap>) {
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(url)
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        try {
                            if (!emitter.isDisposed) {
                                // Every prefetch failure, a null cause included, is wrapped in a
                                // RuntimeException with the message "prefetch error".
                                emitter.onError(RuntimeException("prefetch error", e))
                            }
                        } catch (error: Exception) {
                            CoursewareLogger.i("CoursewarePipeline#prefetchImage onError failed")
                        }
                    }
                }
            resizeProducer.produceResults(resultConsumer, producerContext)
        }.doOnDispose {
            producerContext.cancel()
        }
    }

    // Network failures with these error codes are final: no retry and no PDF fallback.
    private fun shouldRetry(e: Throwable): Boolean {
        // A throwable that is not a NetFetcherException yields a null errorCode, which counts as
        // retryable. For example, errorCode 10002 gives false, while errorCode 500 or a plain
        // IOException gives true.
        val exception = e as? NetFetcherException
        val errorCode = exception?.errorCode
        return errorCode != 10003 && errorCode != 10002 && errorCode != 10001
    }

    private object RetryPredicate : BiPredicate<Int, Throwable> {
        override fun test(count: Int, e: Throwable): Boolean {
            // A retryable error at count 1 or 2 returns true and count 3 returns false, after
            // which onErrorResumeNext in fetchKeynoteImage decides on the PDF fallback.
            val retry = count <= 2 && shouldRetry(e)
            CoursewareLogger.i("CoursewarePipeline#submitKeynoteFetch canRetry:$retry count:$count")
            return retry
        }
    }

    /**
     * Taken from the shared DownloadInfoMonitor's totalDownloadBytes, not from bitmapCache.
     */
    val cacheSize: Long
        get() = pipelineListener.totalDownloadBytes()

    private val pipelineListener: DownloadInfoMonitor
        get() = pipelineListenerLazy.value

    val fetchListener: ProducerLogger
        get() = fetchListenerLazy.value

    val requestListener: PreloadProducerLogger
        get() = requestListenerLazy.value

    val networkFetcher: NetworkFetcher
        get() = networkFetcherLazy.value

    /**
     * A fixed 5; the keynote retry limit is set separately, inside RetryPredicate.
     */
    val maxRetries: Int
        get() = 5

    /**
     * Both fetch entry points pass this shared file name provider to applyCacheKey.
     */
    val commonConfig: UrlFileNameProvider
        get() = commonConfigLazy.value

}
