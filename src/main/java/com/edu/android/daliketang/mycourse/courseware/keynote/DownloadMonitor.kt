/*
 * Turns downloader lifecycle callbacks into monitoring reports for courseware PDF downloads. Each
 * callback that gets a non-null DownloadInfo calls reportDownload with its step name. That builds
 * one JSON object and sends it to the debug log, MonitorReporter and c.a. onProgress only buffers
 * a timestamped percentage in progressSamples. Every report drains that buffer into a
 * downloadprogress array, so samples ride along with the next report of any step. A null
 * DownloadInfo is ignored by every callback.
 */
package com.edu.android.daliketang.mycourse.courseware.keynote

import com.bytedance.common.utility.Logger
import com.bytedance.framwork.core.monitor.c
import com.edu.android.common.utils.MonitorReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.socialbase.downloader.c.y
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

open class DownloadMonitor : y {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Second-resolution local time used only to stamp progress samples; one instance serves every
     * onProgress call.
     */
    private var timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * One buffered progress reading; equals and hashCode compare all three fields, like a data
     * class would.
     */
    class ProgressSample(val time: String, val name: String, val progress: Int) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun hashCode(): Int {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11089)
            return if (result.isSupported) {
                result.result as Int
            } else {
                (time.hashCode() * 31 + name.hashCode()) * 31 + Integer.hashCode(progress)
            }
        }

        override fun equals(other: Any?): Boolean {
            val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 11090)
            return if (result.isSupported) {
                result.result as Boolean
            } else {
                this === other || other is ProgressSample &&
                        time == other.time &&
                        name == other.name &&
                        progress == other.progress
            }
        }

        override fun toString(): String {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11088)
            return if (result.isSupported) {
                result.result as String
            } else {
                "ProgressInfo(time=$time, name=$name, progress=$progress)"
            }
        }

    }
    /**
     * Filled by onProgress and emptied by reportDownload; onProgress never leaves more than 20
     * entries, because the 21st add triggers a report that clears the list.
     */
    private val progressSamples = mutableListOf<ProgressSample>()

    override fun onSuccessed(entity: DownloadInfo?) {
        if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 11082).isSupported) {
            return
        }
        entity?.let {
            reportDownload("onSuccessed", it)
        }
    }

    override fun onStart(entity: DownloadInfo?) {
        if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 11083).isSupported) {
            return
        }
        entity?.let {
            reportDownload("onStart", it)
        }
    }

    override fun onRetryDelay(entity: DownloadInfo?, e: BaseException?) {
        if (PatchProxy.proxy(arrayOf(entity, e), this, changeQuickRedirect, false, 11073).isSupported) {
            return
        }
        entity?.let {
            reportDownload("onRetryDelay", it)
        }
    }

    override fun onFailed(entity: DownloadInfo?, e: BaseException?) {
        if (PatchProxy.proxy(arrayOf(entity, e), this, changeQuickRedirect, false, 11074).isSupported) {
            return
        }
        entity?.let {
            // The error text is passed as the vararg, so it lands under key params0; when e is
            // null the literal text unkown is used instead of a message.
            reportDownload("onFailed", it, true, "onFailed on ${it.h()} because of : ${if (e != null) e.getErrorMessage() else "unkown"}")
        }
    }

    override fun onPause(entity: DownloadInfo?) {
        if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 11075).isSupported) {
            return
        }
        entity?.let {
            reportDownload("onPause", it)
        }
    }

    override fun onFirstSuccess(entity: DownloadInfo?) {
        if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 11076).isSupported) {
            return
        }
        entity?.let {
            reportDownload("onFirstSuccess", it)
        }
    }

    override fun onPrepare(entity: DownloadInfo?) {
        if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 11077).isSupported) {
            return
        }
        entity?.let {
            reportDownload("onPrepare", it)
        }
    }

    override fun onRetry(entity: DownloadInfo?, e: BaseException?) {
        if (PatchProxy.proxy(arrayOf(entity, e), this, changeQuickRedirect, false, 11078).isSupported) {
            return
        }
        entity?.let {
            // Retries carry an error message in the same form as failures, also stored under
            // params0.
            reportDownload("onRetry", it, true, "onFailed on ${it.h()} because of : ${if (e != null) e.getErrorMessage() else "unkown"}")
        }
    }

    override fun onProgress(entity: DownloadInfo?) {
        if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 11079).isSupported) {
            return
        }
        entity?.let {
            // Percentage of aj() over al(), computed in float and then truncated: aj()=50 and
            // al()=200 give 25. If al() is 0 the division yields Infinity or NaN, which toInt
            // turns into Int.MAX_VALUE or 0.
            val progress = (it.aj().toFloat() / it.al() * 100).toInt()
            val time = timeFormat.format(Date(System.currentTimeMillis()))
            val name = it.h()
            progressSamples.add(ProgressSample(time, name, progress))
            // The check runs after the add, so the 21st buffered sample triggers an onProgress
            // report carrying all 21 and empties the buffer. With fewer samples, they wait for
            // whichever report comes next.
            if (progressSamples.size > 20) {
                reportDownload("onProgress", it, true)
            }
        }
    }

    override fun onCanceled(entity: DownloadInfo?) {
        if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 11080).isSupported) {
            return
        }
        entity?.let {
            reportDownload("onCanceled", it)
        }
    }

    override fun onFirstStart(entity: DownloadInfo?) {
        if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 11081).isSupported) {
            return
        }
        entity?.let {
            reportDownload("onFirstStart", it)
        }
    }

    /**
     * Reports a download step; buffered progress samples are attached when [isNormal] is set.
     */
    private fun reportDownload(downloadStep: String, info: DownloadInfo, isNormal: Boolean = true, vararg params: String) {
        if (PatchProxy.proxy(arrayOf(downloadStep, info, (if (isNormal) 1 else 0).toByte(), params), this, changeQuickRedirect, false, 11084).isSupported) {
            return
        }
        // Fixed keys: downloadstep, name from h(), url from j() and backUrl from L(). The optional
        // downloadprogress and paramsN entries follow.
        val result = JSONObject()
        result.put("downloadstep", downloadStep)
        result.put("name", info.h())
        result.put("url", info.j())
        result.put("backUrl", info.L())
        if (isNormal && progressSamples.size > 0) {
            // Copy first, then clear: the array is built from a snapshot while the shared buffer
            // is already empty for new samples.
            val samples = ArrayList(progressSamples)
            progressSamples.clear()
            val array = JSONArray()
            // The array is attached before it is filled; JSONObject keeps this same JSONArray
            // instance, so the entries added below still appear in the output.
            result.put("downloadprogress", array)
            samples.forEach {
                val obj = JSONObject()
                obj.put("time",it.time)
                obj.put("name",it.name)
                obj.put("progress",it.progress)
                array.put(obj)
            }
        }
        // Each vararg becomes params0, params1 and so on by position; with no params nothing is
        // added.
        params.forEachIndexed { index, param ->
            result.put("params$index", param)
        }
        Logger.d(result.toString())
        // The same JSON object goes to MonitorReporter under courseware/pdfdownload and to c.a
        // under pdfDownload.
        MonitorReporter.report("courseware", "pdfdownload", null, null, result, null)
        c.a("pdfDownload", result)
    }
}
