/*
 * Downloads the requested resource to a file through NetworkFileDownloader and hands the file to
 * the consumer. produceResults records a start time and builds a DownloadListener2. Its callbacks
 * tell the optional FetchListener, report timing and extras to the request listener, and then
 * notify the consumer. On failure, NetFetcherException codes 10003 and 10020 trigger
 * DiskSpaceClearHandler and an error report before the consumer learns of the failure.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import android.os.SystemClock
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.imagepipeline.listener.addProduceTime
import com.edu.classroom.courseware.api.imagepipeline.listener.produceTimeMap
import com.edu.classroom.courseware.api.imagepipeline.utils.network.DownloadListener2
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetFetcherException
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetworkFileDownloader
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject
import java.io.File

class NetFetchProducer(private var listener: FetchListener? = null) : Producer<File> {
    /**
     * Shared by every request on this instance; each produceResults call overwrites it, and the
     * callbacks measure elapsed time from it.
     */
    private var startTimeMs = 0L

    val name = "NetFetchProducer"

    override fun produceResults(consumer: ResultConsumer<File>, context: ProducerContext) {
        if (PatchProxy.proxy(arrayOf<Any?>(consumer, context), this, changeQuickRedirect, false, 27730).isSupported) {
            return
        }
        CoursewareLogger.d("NetFetchProducer#produceResults start")
        startTimeMs = SystemClock.uptimeMillis()
        val downloadListener = createFetchListener(context, consumer)
        NetworkFileDownloader(CoursewarePipeline.networkFetcher).download(context, downloadListener)
        // The FetchListener's onStart runs only after download has been called and has returned.
        listener?.onStart(context.imageRequest)
    }

    private fun createFetchListener(context: ProducerContext, consumer: ResultConsumer<File>): DownloadListener2 {
        PatchProxy.proxy(arrayOf<Any?>(context, consumer), this, changeQuickRedirect, false, 27731).run {
            if (isSupported) {
                return result as DownloadListener2
            }
        }
        val imageRequest = context.imageRequest
        return object : DownloadListener2 {
            override fun onDownloaded(request: ImageRequest2, file: File) {
                if (PatchProxy.proxy(arrayOf<Any?>(request, file), this, changeQuickRedirect, false, 27734).isSupported) {
                    return
                }
                CoursewareLogger.d("NetFetchProducer#generateListener onSuccessed request:$request")
                listener?.onSuccess(request)
                val extras = hashMapOf("fetch_net_resource_result" to "1")
                // Elapsed uptime since produceResults: a start of 1000 ms and a callback at 1350
                // ms gives 350.
                extras.addProduceTime(SystemClock.uptimeMillis() - startTimeMs)
                extras.put("fetch_net_bytes", file.length().toString())
                context.requestListener.onProducerFinished(request, name, extras)
                consumer.onNewResult(file)
            }

            override fun onFailure(t: Throwable?) {
                if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 27735).isSupported) {
                    return
                }
                // Uses the request captured from the context, because this callback receives only
                // the throwable.
                CoursewareLogger.d("NetFetchProducer#generateListener onFailed request:$imageRequest")
                listener?.onFailure(imageRequest)
                // Cleanup and reporting run before the consumer hears of the failure.
                handleError(context, t)
                // A null throwable is replaced, so the request listener and the consumer always
                // get a non-null error.
                val error = t ?: RuntimeException("Downloader download failed")
                context.requestListener.onProducerFailed(imageRequest, name,
                        error, (SystemClock.uptimeMillis() - startTimeMs).produceTimeMap)
                consumer.onFailure(error)
            }
        }
    }

    private fun handleError(context: ProducerContext, throwable: Throwable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, throwable), this, changeQuickRedirect, false, 27732).isSupported) {
            return
        }
        // Other throwable types are neither cleaned up after nor reported.
        if (throwable is NetFetcherException) {
            DiskSpaceClearHandler.handleFetchError(context, throwable)
            try {
                // Each handled code maps to its own report code and carries the original code
                // under courseware_static_download_error_code; any Exception from building or
                // sending the report is caught and dropped.
                when (throwable.errorCode) {
                    10003 -> {
                        val errorStatusJson = JSONObject().put("courseware_static_download_error_code", throwable.errorCode)
                        CoursewareErrorMonitor.reportDownloadError(8206, errorStatusJson, null, throwable)
                    }
                    10020 -> {
                        val errorStatusJson = JSONObject().put("courseware_static_download_error_code", throwable.errorCode)
                        CoursewareErrorMonitor.reportDownloadError(8203, errorStatusJson, null, throwable)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
