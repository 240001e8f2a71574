/*
 * Renders the first page of a PDF into a bitmap of the requested size for an image pipeline.
 * produceResults checks the request, then either renders a PDF already on disk (named by cache key
 * plus image format, inside the producerName directory) or asks innerProducer for the file and
 * renders it through PdfFileConsumer. convertPdfToBitmap hands a closeable bitmap reference to the
 * consumer, deletes the PDF, and saves the bitmap as webp on the io scheduler. The request
 * listener gets "disk_pdf_cache_used" as "0" before a fetch, or "1" when a cached render finishes.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.bytedance.common.utility.Logger
import com.edu.android.pdf.BasePdfRenderer
import com.edu.android.pdf.PdfiumPdfRenderer
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteRenderManager
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.io.File

class SinglePdfConvert2BitmapProducer(
    private val innerProducer: Producer<File>
) : Producer<CloseableReference<Bitmap>> {

    companion object

    // Renders page 0 of the PDF file into a bitmap and stores the result as webp in the background
    @SuppressLint("CheckResult")
    private fun BasePdfRenderer.convertPdfToBitmap(
        file: File, context: ProducerContext,
        consumer: ResultConsumer<CloseableReference<Bitmap>>, fromCache: Boolean
    ) {
        val request = context.imageRequest
        // RGB_565 uses two bytes per pixel against four for ARGB_8888, so a 1000x800 request
        // allocates about 1.6 MB on the Pdfium path instead of 3.2 MB, with no alpha.
        val bitmapConfig =
            if (this is PdfiumPdfRenderer) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
        // Width and height were already checked to be positive in produceResults, so createBitmap
        // gets a valid size here.
        val bitmap =
            Bitmap.createBitmap(request.desireWidth, request.desireHeight, bitmapConfig)
        renderPage(
            file.absolutePath, 0, bitmap,
            object : BasePdfRenderer.PageCallback {
                override fun onPageRendered(pageIndex: Int) {
                    CoursewareLogger.d("SinglePdfConvert2BitmapProducer#produceResults convert pdf success request:$request")
                    // Only the cached path reports finishing here, because the fetch path already
                    // reported "0" before calling innerProducer.
                    if (fromCache) {
                        context.requestListener.onProducerFinished(
                            request,
                            this@SinglePdfConvert2BitmapProducer.name,
                            mapOf("disk_pdf_cache_used" to "1")
                        )
                    }
                    // SimpleBitmapReleaser recycles the bitmap when the last reference is closed,
                    // so the consumer now controls when the bitmap is freed.
                    val bitmapReference =
                        CloseableReference.of(bitmap, SimpleBitmapReleaser.getInstance())
                    consumer.onNewResult(bitmapReference)
                    try {
                        // The PDF is deleted after every successful render, whether it came from
                        // disk or from the inner producer, so a later request for the same key
                        // fetches it again.
                        file.delete()
                    } catch (e: Exception) {
                        if (Logger.debug()) {
                            e.printStackTrace()
                        }
                    }
                    // This key has no imageFormat appended, unlike the PDF file name built in
                    // produceResults.
                    val cacheKey = request.getUsefulCacheKey(context.config)
                    val fileName = "$cacheKey.webp"
                    saveBitmap(bitmap, context.producerName, fileName)
                    return
                }

                override fun onRenderError(error: Throwable?) {
                    CoursewareLogger.d("SinglePdfConvert2BitmapProducer#produceResults convert pdf failed request:$request")
                    // On the fetch path a render failure only reaches the consumer, and the
                    // listener is told only for the cached path.
                    if (fromCache) {
                        context.requestListener
                            .onProducerFailed(request, this@SinglePdfConvert2BitmapProducer.name, error, null)
                    }
                    consumer.onFailure(error)
                }
            })
    }

    private fun saveBitmap(
        bitmap: Bitmap, directory: String,
        fileName: String
    ) {
        // The compression runs on the io scheduler and the subscription result is not kept, which
        // is what the CheckResult suppression covers.
        Single.create(SingleOnSubscribe<Boolean> {
            CoursewareLogger.d("SinglePdfConvert2BitmapProducer#saveBitmap2File fileName:$fileName")
            val destFile = File(directory, "$fileName.webp")
            val tempFile = File(directory, "$fileName.temp")
            // The image is written under a temp name and then renamed, so the final name never
            // points at a half-written file.
            tempFile.outputStream().use { stream ->
                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, stream)
            }
            tempFile.renameTo(destFile)
            it.onSuccess(true)
        }).subscribeOn(Schedulers.io()).subscribe()
    }

    val name: String
        get() = "SinglePdfConvert2BitmapProducer"

    /**
     * Locks on this producer instance, so concurrent requests go through validation and dispatch
     * one at a time.
     */
    @Synchronized
    @SuppressLint("CheckResult")
    override fun produceResults(
        consumer: ResultConsumer<CloseableReference<Bitmap>>, context: ProducerContext
    ) {
        val request = context.imageRequest
        // An empty url or a non-positive size fails fast: both the listener and the consumer get
        // the IllegalArgumentException, and nothing is fetched or rendered.
        if (request.url.isEmpty()) {
            val exception = IllegalArgumentException("Pdf render error, url is null")
            context.requestListener.onProducerFailed(request, name, exception, null)
            consumer.onFailure(exception)
            return
        }
        if (request.desireWidth <= 0 || request.desireHeight <= 0) {
            val exception =
                IllegalArgumentException("Pdf render error, view size can't be zero, " +
                        " check request width and height")
            context.requestListener.onProducerFailed(request, name, exception, null)
            consumer.onFailure(exception)
            return
        }
        // For example, cache key "abc" with imageFormat "pdf" gives the file name "abcpdf".
        val cacheKey = request.getUsefulCacheKey(context.config) + request.imageFormat
        val pdfFile = File(context.producerName, cacheKey)
        val pdfRenderer = KeynoteRenderManager.getPdfRenderer()
        // Reuse the PDF already on disk, otherwise fetch it through the inner producer
        if (pdfFile.exists()) {
            CoursewareLogger.d("SinglePdfConvert2BitmapProducer#produceResults convert pdf start request:$request")
            pdfRenderer.convertPdfToBitmap(pdfFile, context, consumer, true)
        } else {
            context.requestListener.onProducerFinished(
                request,
                name,
                mapOf("disk_pdf_cache_used" to "0")
            )
            innerProducer.produceResults(
                PdfFileConsumer(pdfRenderer, context, consumer), context
            )
        }
    }

    /**
     * Adapts the bitmap consumer to the inner producer's File results: a delivered file is
     * rendered with fromCache set to false, and a failure is passed straight on.
     */
    inner class PdfFileConsumer(
        private val pdfRenderer: BasePdfRenderer,
        private val context: ProducerContext,
        private val innerConsumer: ResultConsumer<CloseableReference<Bitmap>>
    ) :
        ResultConsumer<File> {

        @Synchronized
        override fun onNewResult(newResult: File) {
            pdfRenderer.convertPdfToBitmap(newResult, context, innerConsumer, false)
        }

        @Synchronized
        override fun onFailure(e: Throwable?) {
            innerConsumer.onFailure(e)
        }
    }
}
