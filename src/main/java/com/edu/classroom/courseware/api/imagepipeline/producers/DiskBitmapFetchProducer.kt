/*
 * Serves a bitmap from the on-disk image cache, falling back to an inner producer that yields a
 * File when no cached file exists. The disk check and decode run on the RxJava io scheduler. On a
 * hit the listener gets disk_cache_used=1 with the elapsed time; on a miss it gets
 * disk_cache_used=0 and the inner producer's File is decoded by DiskFileConsumer. An existing file
 * that fails to decode is deleted and reported as a failure.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.SystemClock
import com.edu.classroom.courseware.api.imagepipeline.listener.addProduceTime
import com.edu.classroom.courseware.api.imagepipeline.utils.BitmapUtils
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class DiskBitmapFetchProducer(
        private val innerProducer: Producer<File>)
    : Producer<CloseableReference<Bitmap>> {

    /**
     * Set at the start of each produceResults call and read when a disk hit completes, to report
     * produce time.
     */
    private var startTimeMs: Long = 0

    fun getName(): String {
        return "DiskBitmapFetchProducer"
    }

    @SuppressLint("CheckResult")
    @Synchronized
    override fun produceResults(consumer: ResultConsumer<CloseableReference<Bitmap>>, producerContext: ProducerContext) {
        val request = producerContext.imageRequest
        startTimeMs = SystemClock.uptimeMillis()
        // The file name is the cache key plus the extension, e.g. key abc with the default
        // imageFormat gives abc.webp.
        val fileName = request.getUsefulCacheKey(producerContext.config) + request.imageFormat
        // Emits (bitmap, true) on a decodable hit, (null, false) when the file is absent, and an
        // error when a present file can't be decoded.
        Single.create<Pair<CloseableReference<Bitmap>?, Boolean>> {
            val file = File(producerContext.producerName, fileName)
            if (file.exists()) {
                val decodeBitmap = BitmapUtils.decodeBitmap(file)
                if (decodeBitmap != null && !decodeBitmap.isRecycled) {
                    it.onSuccess(Pair(CloseableReference.of(decodeBitmap, SimpleBitmapReleaser.getInstance()), true))
                } else {
                    //文件存在，但是解码失败，删除文件
                    try {
                        file.delete()
                    } catch (e: Exception) {
                        CoursewareLogger.debug("DiskBitmapFetchProducer#produceResults file exists delete fileName:$fileName failed")
                    }
                    it.onError(RuntimeException("Bitmap decode failed or recycled"))
                }
            } else {
                it.onSuccess(Pair(null, false))
            }

        }
                .subscribeOn(Schedulers.io())
                .subscribe({ pair ->
                    val bitmap = pair.first
                    // A null bitmap means a cache miss, so control moves to the inner producer
                    // instead of failing.
                    if (bitmap != null) {
                        CoursewareLogger.debug("DiskBitmapFetchProducer#produceResults decode bitmap success")
                        val extMap = hashMapOf("disk_cache_used" to "1")
                        extMap.addProduceTime(SystemClock.uptimeMillis() - startTimeMs)
                        producerContext.requestListener.onProducerFinished(request, getName(), extMap)
                        // Delivered on the io scheduler thread, since no observeOn is applied.
                        consumer.onNewResult(bitmap)
                    } else {
                        CoursewareLogger.debug("DiskBitmapFetchProducer#produceResults file not exists fileName:$fileName")
                        producerContext.requestListener.onProducerFinished(request, getName(), mapOf(
                                "disk_cache_used" to "0"))
                        // The inner producer's File result is decoded by DiskFileConsumer before
                        // it reaches the caller's consumer.
                        innerProducer.produceResults(DiskFileConsumer(consumer), producerContext)
                    }

                }, {
                    // Errors from the disk step, including a failed decode of an existing file,
                    // end the request here without trying the inner producer.
                    CoursewareLogger.debug("DiskBitmapFetchProducer#produceResults decode bitmap failed")
                    producerContext.requestListener.onProducerFailed(request, getName(), it, null)
                    consumer.onFailure(it)
                })
    }

    private fun Bitmap.toCloseableReference(): CloseableReference<Bitmap> {
        return CloseableReference.of(this, SimpleBitmapReleaser.getInstance())
    }

    private inner class DiskFileConsumer(
            private val innerConsumer: ResultConsumer<CloseableReference<Bitmap>>) : ResultConsumer<File> {

        @Synchronized
        override fun onNewResult(newResult: File) {
            // Decodes on whatever thread the inner producer delivers on; a null or recycled bitmap
            // becomes a failure for the wrapped consumer.
            val bitmap = BitmapUtils.decodeBitmap(newResult)
            if (bitmap != null && !bitmap.isRecycled) {
                innerConsumer.onNewResult(bitmap.toCloseableReference())
            } else {
                onFailure(RuntimeException("Bitmap decode failed or recycled"))
            }
        }

        @Synchronized
        override fun onFailure(throwable: Throwable?) {
            innerConsumer.onFailure(throwable)
        }
    }
}
