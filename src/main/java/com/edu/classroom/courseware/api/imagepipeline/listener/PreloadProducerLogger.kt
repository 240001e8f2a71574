/*
 * Reports network fetch outcomes to the monitoring service, sending a success flag and, when
 * available, the download time for each NetFetchProducer finish or failure. Failures from any
 * producer are also logged as errors with the URL and producer name. The time comes from the
 * produce_time entry that getProduceTime parses out of the extra map.
 */
package com.edu.classroom.courseware.api.imagepipeline.listener

import android.os.Bundle
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class PreloadProducerLogger : ProducerListener {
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
                27690
            ).isSupported
        ) {
            return
        }
        // Finishes of producers other than the network fetch send nothing here.
        if (producerName == "NetFetchProducer") {
            reportNetFetchResult(request, true, getProduceTime(extra))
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
                27691
            ).isSupported
        ) {
            return
        }
        // A failed network fetch is reported with result 0 before the error log below, which runs
        // for every producer.
        if (producerName == "NetFetchProducer") {
            reportNetFetchResult(request, false, getProduceTime(extra))
        }
        // A null error leaves error_msg null in the bundle.
        val params = Bundle().apply {
            putString("error_msg", error?.message)
            putString("url", request.url)
            putString("producerName", producerName)
        }
        CoursewareLogger.e("PreloadProducerLogger#onFinishProducerFailure", error, params)
    }

    private fun reportNetFetchResult(
        request: ImageRequest2,
        success: Boolean,
        produceTime: Long?
    ) {
        if (PatchProxy.proxy(
                arrayOf(request, (if (success) 1 else 0).toByte(), produceTime),
                this,
                changeQuickRedirect,
                false,
                27692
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
                put(
                    "pipeline_prefetch_net_download_result",
                    if (success) 1 else 0
                )
            }
        val url = request.url
        // The metric is built only when a produce time was parsed; otherwise null is passed as the
        // metric.
        val metric = produceTime?.let {
            JSONObject().apply {
                put("pipeline_fetch_net_download_time", it)
            }
        }
        CoursewareLogger.i(
            "PreloadProducerLogger#sendNetResourceFetchResult",
            Bundle().apply {
                putString("url", url)
            }
        )
        // The event name, the module-tag key and the download result and time keys are the same
        // ones ProducerLogger sends, but no download-type field is set here.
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
