/*
 * Keeps a running total of bytes the image pipeline fetched over the network. On each
 * NetFetchProducer finish it parses the byte count from the extra map and adds it to a lazily
 * created AtomicLong, which totalDownloadBytes reads. Failures and finishes of other producers
 * leave the total unchanged.
 */
package com.edu.classroom.courseware.api.imagepipeline.listener

import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.atomic.AtomicLong

class DownloadInfoMonitor : ProducerListener {

    /**
     * The counter is created on first access; the default lazy is synchronized, so concurrent
     * first calls still share a single AtomicLong.
     */
    private val bytesHolder = lazy { AtomicLong(0L) }

    /**
     * Every update and read goes through this getter, which uses the AtomicLong supplied by the
     * patch proxy when it claims the call and otherwise the lazy counter.
     */
    private val downloadBytes: AtomicLong
        get() {
            val result = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                27676
            )
            return (if (result.isSupported) result.result else bytesHolder.value) as AtomicLong
        }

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
                27677
            ).isSupported
        ) {
            return
        }
        // The producer name must match exactly, including case, for the bytes to be counted.
        if (producerName == "NetFetchProducer") {
            // 只统计网络下载的资源
            val currentDownloadBytes = parseNetBytes(extra)
            try {
                downloadBytes.addAndGet(currentDownloadBytes)
            } catch (e: Exception) {
                // ignore
            }
            // The total is read again after the add, so with concurrent finishes the logged value
            // may already include other calls' bytes.
            CoursewareLogger.d(
                "DownloadInfoMonitor#onFinishProducerSuccess " + "downloadBytes:${downloadBytes.get()} currentDownloadBytes:$currentDownloadBytes"
            )
        }
    }

    private fun parseNetBytes(extra: Map<String, String>?): Long {
        val result = PatchProxy.proxy(
            arrayOf(extra),
            this,
            changeQuickRedirect,
            false,
            27679
        )
        if (result.isSupported) {
            return result.result as Long
        }
        return try {
            // A null map or missing key gives 0. Non-numeric text makes toLong throw
            // NumberFormatException, which also maps to 0, so a bad entry adds nothing. For
            // example, "2048" adds 2048.
            extra?.get("fetch_net_bytes")?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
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
                27678
            ).isSupported
        ) {
            return
        }
        // do nothing
    }

    /**
     * Returns the sum of all parsed network byte counts since this monitor was created, or 0
     * before any network finish; the first call creates the counter.
     */
    fun totalDownloadBytes(): Long {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            27681
        )
        if (result.isSupported) {
            return result.result as Long
        }
        return downloadBytes.get()
    }

    private companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
