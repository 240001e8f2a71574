/*
 * Turns producer events into monitoring events that record where each image was served from and
 * how long producing it took. On a finish, the producer name plus a cache-hit flag in the extra
 * map select a fetch type such as net, disk or memory, reported with the parsed produce time.
 * Network fetches also send a separate download-result event. A NetFetchProducer failure is
 * reported with result 0, and failures of every producer are logged as errors with URL and
 * producer name.
 */
package com.edu.classroom.courseware.api.imagepipeline.listener

import android.os.Bundle
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class ProducerLogger : ProducerListener {
    override fun onProducerFinished(
        request: ImageRequest2,
        producerName: String,
        extra: Map<String, String>?
    ) {
        if (PatchProxy.proxy(
                arrayOf(request, producerName, extra),
                this,
                changeQuickRedirect,
                false,
                27694
            ).isSupported
        ) {
            return
        }
        // Names must match exactly; a producer not listed here reports nothing on success.
        when (producerName) {
            "NetFetchProducer" -> {
                // A ".webp" format yields net_image, and every other format yields net_pdf. For
                // example, ".png" reports net_pdf.
                val likeDocument = request.imageFormat == ".webp"
                reportFetchSuccess(
                    request,
                    "net_pdf".takeIf { !likeDocument }
                        ?: "net_image",
                    getProduceTime(extra)
                )
                // The produce time is parsed again here, so both events carry the same value from
                // extra.
                reportNetDownloadResult(request, true, getProduceTime(extra))
            }
            "SinglePdfConvert2BitmapProducer" -> {
                // Only the exact string "1" counts as a hit. A null map, a missing key or any
                // other value sends no event.
                val diskCacheUsed = extra?.get(
                    "disk_pdf_cache_used"
                ) == "1"
                if (diskCacheUsed) {
                    reportFetchSuccess(
                        request,
                        "disk_pdf",
                        getProduceTime(extra)
                    )
                }
            }
            "MemoryCacheBitmapProducer" -> {
                // A memory hit is reported as memory_image; a miss sends nothing.
                val memoryCacheUsed = extra?.get(
                    "memory_cache_used"
                ) == "1"
                if (memoryCacheUsed) {
                    reportFetchSuccess(
                        request,
                        "memory_image",
                        getProduceTime(extra)
                    )
                }
            }
            "DiskBitmapFetchProducer" -> {
                // Disk bitmap hits use the key disk_cache_used, which is distinct from the
                // disk_pdf_cache_used key checked for PDF conversion.
                val diskCacheUsed = extra?.get(
                    "disk_cache_used"
                ) == "1"
                if (diskCacheUsed) {
                    reportFetchSuccess(
                        request,
                        "disk_image",
                        getProduceTime(extra)
                    )
                }
            }
        }
    }

    override fun onProducerFailed(
        request: ImageRequest2,
        producerName: String,
        error: Throwable?,
        extra: Map<String, String>?
    ) {
        if (PatchProxy.proxy(
                arrayOf(request, producerName, error, extra),
                this,
                changeQuickRedirect,
                false,
                27695
            ).isSupported
        ) {
            return
        }
        if (producerName == "NetFetchProducer") {
            // Only network failures send a download-result event; the error log below covers every
            // producer.
            reportNetDownloadResult(request, false, getProduceTime(extra))
        }
        // A null error leaves error_msg null in the bundle.
        val params = Bundle().apply {
            putString("error_msg", error?.message)
            putString("url", request.url)
            putString("producerName", producerName)
        }
        CoursewareLogger.e("ProducerLogger#onFinishProducerFailure", error, params)
    }

    private fun reportFetchSuccess(
        request: ImageRequest2,
        fetchResultType: String,
        produceTime: Long?
    ) {
        if (PatchProxy.proxy(
                arrayOf(request, fetchResultType, produceTime),
                this,
                changeQuickRedirect,
                false,
                27696
            ).isSupported
        ) {
            return
        }
        val category =
            JSONObject().apply {
                // A null module tag is sent as the literal "known".
                put(
                    "pipeline_request_module_tag",
                    request.moduleTag ?: "known"
                )
                put("pipeline_fetch_success_type", fetchResultType)
            }
        // Without a parsed produce time, the metric is null and passed as such.
        val metric = produceTime?.let {
            JSONObject().apply {
                put("pipeline_produce_time", it)
            }
        }
        // This call takes three arguments, while reportNetDownloadResult uses the four-argument
        // form with a trailing null.
        MonitorReporter.monitorEvent(
            "classroom_courseware_resource_service",
            category,
            metric
        )
    }

    /** 上报网络下载结果 */
    private fun reportNetDownloadResult(
        request: ImageRequest2,
        success: Boolean,
        duration: Long?
    ) {
        if (PatchProxy.proxy(
                arrayOf(request, (if (success) 1 else 0).toByte(), duration),
                this,
                changeQuickRedirect,
                false,
                27698
            ).isSupported
        ) {
            return
        }
        // Here the flag is true for every non-webp format, the reverse of the flag in
        // onProducerFinished. Both paths still map ".webp" to image and any other format to pdf.
        val likeDocument = request.imageFormat != ".webp"
        val type =
            "pdf".takeIf { likeDocument }
                ?: "image"
        val category =
            JSONObject().apply {
                put(
                    "pipeline_request_module_tag",
                    request.moduleTag ?: "known"
                )
                // The type is "pdf" or "image", without the net_ prefix that the fetch-success
                // type carries.
                put("pipeline_fetch_net_download_type", type)
                put(
                    "pipeline_fetch_net_download_result",
                    if (success) 1 else 0
                )
            }
        val url = request.url
        val metric = duration?.let {
            JSONObject().apply {
                put("pipeline_fetch_net_download_time", it)
            }
        }
        // Only the URL is logged locally; the result and time go to the monitor event.
        CoursewareLogger.i(
            "ProducerLogger#sendNetResourceFetchResult",
            Bundle().apply {
                putString("url", url)
            }
        )
        // This uses the same event name as reportFetchSuccess; the two are told apart by the
        // category keys each sets.
        MonitorReporter.monitorEvent(
            "classroom_courseware_resource_service",
            category,
            metric,
            null
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
