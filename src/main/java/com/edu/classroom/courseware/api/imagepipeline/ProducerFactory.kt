/*
 * Builds the producer stages of the courseware image pipeline, and most of them wrap the producer
 * passed in, so stages are chained by nesting calls. Two factories take a Producer<File> and one
 * takes a Producer<CloseableReference<Bitmap>>. newThumbnailProducer takes no inner producer, only
 * an optional FetchListener, so it can sit at the innermost end of a chain. Every method first
 * calls PatchProxy.proxy and returns that call's result instead of a new instance when the call is
 * reported as supported.
 */
package com.edu.classroom.courseware.api.imagepipeline

import android.graphics.Bitmap
import com.edu.classroom.courseware.api.imagepipeline.producers.DiskBitmapFetchProducer
import com.edu.classroom.courseware.api.imagepipeline.producers.FetchListener
import com.edu.classroom.courseware.api.imagepipeline.producers.MemoryCacheBitmapProducer
import com.edu.classroom.courseware.api.imagepipeline.producers.NetFetchProducer
import com.edu.classroom.courseware.api.imagepipeline.producers.Producer
import com.edu.classroom.courseware.api.imagepipeline.producers.SinglePdfConvert2BitmapProducer
import com.facebook.common.references.CloseableReference
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.io.File

object ProducerFactory {

    fun newDecodeProducer(
        innerProducer: Producer<File>
    ): DiskBitmapFetchProducer {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(innerProducer), this, changeQuickRedirect, false, 27652)
        if (result.isSupported) {
            return result.result as DiskBitmapFetchProducer
        }
        return DiskBitmapFetchProducer(innerProducer)
    }

    fun newResizeProducer(
        innerProducer: Producer<CloseableReference<Bitmap>>
    ): MemoryCacheBitmapProducer {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(innerProducer), this, changeQuickRedirect, false, 27653)
        if (result.isSupported) {
            return result.result as MemoryCacheBitmapProducer
        }
        // The cache is read from CoursewarePipeline.bitmapCache when this method runs, not when
        // the factory object is created, so each producer gets whatever that property returns at
        // the moment of the call.
        return MemoryCacheBitmapProducer(CoursewarePipeline.bitmapCache, innerProducer)
    }

    /**
     * fetchListener defaults to null, so callers that need no fetch callbacks can leave it out.
     */
    fun newThumbnailProducer(fetchListener: FetchListener? = null): NetFetchProducer {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(fetchListener), this, changeQuickRedirect, false, 27654)
        if (result.isSupported) {
            return result.result as NetFetchProducer
        }
        return NetFetchProducer(fetchListener)
    }

    fun newEncodeProducer(
        innerProducer: Producer<File>
    ): SinglePdfConvert2BitmapProducer {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(innerProducer), this, changeQuickRedirect, false, 27656)
        if (result.isSupported) {
            return result.result as SinglePdfConvert2BitmapProducer
        }
        return SinglePdfConvert2BitmapProducer(innerProducer)
    }

    /**
     * Each method of this object passes this field to PatchProxy.proxy, together with a number of
     * its own.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

}
