/*
 * Turns the load lifecycle of an interactive (lego) or cocos courseware page into log events and
 * monitor metrics. A load opens with onPageStart, which stamps the start time and URL. It is
 * closed once by onPageError or onPageSuccess, each reporting the elapsed time. reportPageLoad and
 * the data-load callbacks report further timings from the same start. Each event goes out twice:
 * as a Bundle through sendEvent to CoursewareLogger, and as status or duration JSON to
 * MonitorReporter under keys ending in version.
 */
package com.edu.classroom.courseware.api.provider.keynote.monitor

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import edu.drariza.page.FileType
import edu.drariza.page.InteractiveStatusInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Any logType other than "cocos" is treated as interactive for file types and key names;
 * reportPageLoad has separate metric branches only for "cocos" and "lego".
 */
open class InteractiveLogCollector(private val logType: String = "lego") : PageEventListener {
    /**
     * Evaluated once when the instance is built, so later changes to
     * LegoParamsManager.isLegoVersion do not change the "_V1"/"_V2" suffix of this collector's
     * keys; subclasses may override it.
     */
    open val version = if (LegoParamsManager.isLegoVersion) "V2" else "V1"
    //计时
    private var pageStartTime = 0L
    /**
     * Set by a "start" data-load status; while it is still 0, reportDataLoad measures from
     * pageStartTime instead.
     */
    private var dataLoadStartTime = 0L

    /**
     * True between an accepted onPageStart and the next onPageError or onPageSuccess, so each load
     * reports at most one finish and a finish with no start is dropped.
     */
    private var loaded = false
    /**
     * URL of the accepted onPageStart, reused by reportPageLoad and the data-load logs; null if
     * that start passed null.
     */
    private var dataUrl: String? = ""

    /**
     * Registers a start time with CoursewareShowReporter as soon as the collector is created,
     * before any page callback arrives.
     */
    init {
        CoursewareShowReporter
                .recordStartTime(if (logType == "cocos")
                    FileType.FileTypeCocos else FileType.FileTypeInteractive, NtpClock.currentTimeMillis())
    }

    override fun onPageStart(url: String?) {
        // A second start while a load is open only logs, keeping the first start time and URL so
        // the finish measures the whole load.
        if (loaded) {
            CoursewareLogger.i("InteractiveLogCollector onPageStart reload:$url")
            return
        }
        loaded = true
        pageStartTime = NtpClock.currentTimeMillis()
        dataUrl = url
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("file_type", logType)
        sendEvent("courseware_interactive_load_begin", bundle)
        // A JSONException while building the payload is swallowed so monitoring cannot break the
        // page-start path; use_ttwebview is 1 when the configured enabledProvider returns true,
        // else 0.
        try {
            MonitorReporter.monitorEvent(
                "classroom_courseware_service", JSONObject().apply {
                    put(
                        "use_ttwebview",
                        if (ClassroomConfig2.get().businessConfig.courseWareConfig.enabledProvider.invoke()) 1 else 0
                    )
                }, null, null
            )
        } catch (ignore: JSONException) {
        }
    }

    override fun onPageError(
            url: String?,
            extra: Int?,
            errorInfo: String?,
            useOfflineFile: Int,
            hitGecko: Int,
            isPageLoad: Boolean,
            hitLego: Int
    ) {
        // Clearing loaded here means a later onPageSuccess for the same load is ignored, and
        // onPageSuccess does the same for this method.
        if (!loaded) return
        loaded = false
        val cost = NtpClock.currentTimeMillis() - pageStartTime
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("status", "1")
        bundle.putLong("duration", cost)
        bundle.putBoolean("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())
        sendEvent("courseware_interactive_load_finish", bundle)

        // A null extra becomes -1, so the template report gets "lego_-1"; an extra of 404 would
        // give "lego_404".
        val errorCode = extra ?: -1
        val fileType: FileType
        val duration = JSONObject()
        if (logType == "cocos") {
            duration.put("cocos_load_finish_status_" + version, "1")
            fileType = FileType.FileTypeCocos
        } else {
            duration.put("interactive_load_finish_status_" + version, "1")
            fileType = FileType.FileTypeInteractive
        }
        duration.put("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())
        duration.put("courseware_show_file_type", logType)
        // -1 is the interface default for unknown, so the field is left out rather than sent as
        // -1.
        if (useOfflineFile != -1) {
            duration.put("use_offline_file", useOfflineFile)
        }
        if (hitGecko != -1) {
            duration.put("hitGecko", hitGecko)
        }

        if (hitLego != -1) {
            duration.put("hitLego", hitLego)
        }
        with(CoursewareShowReporter) { duration.appendNewStructSwitch() }
        duration.put("cocos_webview_load_in_sequence", WebViewFactory.isWebViewEnabled)

        if (isPageLoad) {
            duration.put("isPageLoad", 1)
        } else {
            duration.put("isPageLoad", 0)
        }

        // The duration is attached only when cost lies in 1..60000 ms: 2500 is sent, while 0 or
        // 75000 gives null and only the status is reported.
        val finalDuration = cost.takeIf { isValidDuration(it) }?.let {
            JSONObject().apply {
                if (logType == "cocos") {
                    put("cocos_load_finish_duration_" + version, it)
                } else {
                    put("interactive_load_finish_duration_" + version, it)
                }
            }
        }
        MonitorReporter.monitorEvent("classroom_courseware_service", duration, finalDuration, null)

        CoursewareShowReporter.reportTemplateShow(
                fileType,
                cost,
                13,
                "lego_$errorCode",
                errorInfo
        )
    }

    /**
     * Mirrors onPageError with status "0", but sends no isPageLoad field and makes no
     * reportTemplateShow call.
     */
    override fun onPageSuccess(url: String?, useOfflineFile: Int, hitGecko: Int, hitLego: Int) {
        if (!loaded) return
        loaded = false
        val cost = NtpClock.currentTimeMillis() - pageStartTime
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("status", "0")
        bundle.putLong("duration", cost)
        bundle.putBoolean("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())
        sendEvent("courseware_interactive_load_finish", bundle)
        val duration = JSONObject()
        if (logType == "cocos") {
            duration.put("cocos_load_finish_status_" + version, "0")
        } else {
            duration.put("interactive_load_finish_status_" + version, "0")
        }
        duration.put("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())
        duration.put("courseware_show_file_type", logType)
        if (useOfflineFile != -1) {
            duration.put("use_offline_file", useOfflineFile)
        }
        if (hitGecko != -1) {
            duration.put("hitGecko", hitGecko)
        }
        if (hitLego != -1) {
            duration.put("hitLego", hitLego)
        }
        with(CoursewareShowReporter) { duration.appendNewStructSwitch() }
        duration.put("cocos_webview_load_in_sequence", WebViewFactory.isWebViewEnabled)
        val finalDuration = cost.takeIf { isValidDuration(it) }?.let {
            JSONObject().apply {
                if (logType == "cocos") {
                    put("cocos_load_finish_duration_" + version, it)
                } else {
                    put("interactive_load_finish_duration_" + version, it)
                }
            }
        }
        MonitorReporter.monitorEvent("classroom_courseware_service", duration, finalDuration, null)
    }

    /**
     * Not gated by loaded, so it measures from pageStartTime as last set by onPageStart each time
     * it is called. The bundle and template report go out for every logType; only "cocos" and
     * "lego" add monitor metrics.
     */
    override fun reportPageLoad() {
        val cost = NtpClock.currentTimeMillis() - pageStartTime
        val bundle = Bundle()
        bundle.putLong("duration", cost)
        bundle.putString("url", dataUrl)
        bundle.putBoolean("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())
        sendEvent("courseware_interactive_page_load", bundle)
        val fileType = if (logType == "cocos") {
            FileType.FileTypeCocos
        } else {
            FileType.FileTypeInteractive
        }
        CoursewareShowReporter.reportTemplateShow(
                fileType,
                cost
        )
        if (logType == "cocos") {
            CoursewareShowReporter.reportWebViewShow(fileType, cost, 0)
            // Preload counts as active only when dataUrl is non-null and CocosPreloader's cache
            // path for it exists as a directory.
            val preloadIsActive = if (dataUrl == null) {
                false
            } else {
                with(CocosPreloader.getCacheFileForUrl(dataUrl!!)) {
                    if (exists() && isDirectory) {
                        true
                    } else {
                        false
                    }
                }
            }
            // The key records whether preloading was both enabled and present; the same valid cost
            // is also sent below as the cocos finish duration in a second event.
            val duration = cost.takeIf { isValidDuration(it) }?.let {
                JSONObject().apply {
                    if (CocosPreloader.isPreloadEnabled() && preloadIsActive) {
                        put("cocos_page_load_duration_V2_with_preload", it)
                    } else {
                        put("cocos_page_load_duration_V2_without_preload", it)
                    }
                }
            }

            val extra = JSONObject().put("cocos_resource_url", dataUrl)

            MonitorReporter.monitorEvent("classroom_courseware_preload_service", null, duration, extra)

            val finishDuration = cost.takeIf { isValidDuration(it) }?.let {
                JSONObject().apply {
                    put("cocos_load_finish_duration" + "_$version", it)
                }
            }

            val finalExra = JSONObject().put("cocos_webview_load_in_sequence", WebViewFactory.isWebViewEnabled)
                    .apply {
                        put("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())
                    }

            MonitorReporter.monitorEvent("classroom_courseware_service", finalExra, finishDuration, null)

        } else if (logType == "lego") {
            // For lego the whole monitor event is skipped when the cost is outside 1..60000 ms.
            cost.takeIf { isValidDuration(it) }?.let {
                val duration = JSONObject().apply {
                    put("interactive_page_load_duration" + "_$version", cost)
                }
                val extra = JSONObject().apply {
                    put("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())
                }
                MonitorReporter.monitorEvent("classroom_courseware_service", extra, duration, null)
            }
        }

    }

    /**
     * Only "start", "success" and "fail" change state or report; any other status is just logged.
     */
    @Throws(JSONException::class)
    override fun onDataLoad(status: String) {
        when (status) {
            "success" -> reportDataLoad(true)
            "start" -> {
                CoursewareShowReporter.setLoadStatus(1)
                dataLoadStartTime = NtpClock.currentTimeMillis()
                CoursewareLogger.i("InteractiveLogCollector onDataLoad dataUrl:$dataUrl status:$status")
            }
            "fail" -> reportDataLoad(false)
            else -> {
                CoursewareLogger.i("InteractiveLogCollector onDataLoad dataUrl:$dataUrl status:$status")
            }
        }
    }

    /**
     * pageCost runs from the page start and costTime from the data-load start: page start 1000,
     * data start 1400 and now 2000 give pageCost 1000 and costTime 600.
     */
    private fun reportDataLoad(isSuccess: Boolean) {
        val pageCost = NtpClock.currentTimeMillis() - pageStartTime
        val endTime = NtpClock.currentTimeMillis()
        // dataLoadStartTime is not cleared after a report, so once set it stays the start point
        // for later reports too.
        val startTime = if (dataLoadStartTime == 0L) {
            pageStartTime
        } else {
            dataLoadStartTime
        }
        val costTime = endTime - startTime
        val status = if (isSuccess) "0" else "1"
        // Success maps to status "0" and error code 0, failure to "1" and 10; the code is passed
        // to CoursewareShowReporter even on success.
        val errorCode = if (isSuccess) {
            0
        } else {
            10
        }
        val bundle = Bundle()
        bundle.putString("status", status)
        bundle.putString("url", dataUrl)
        bundle.putLong("duration", costTime)
        sendEvent("courseware_interactive_data_load", bundle)

        val loadStatus = JSONObject().apply {
            put("interactive_data_load_status" + "_$version", status)
        }
        val loadDuration = JSONObject().apply {
            put("interactive_data_load_duration" + "_$version", costTime)
        }

        MonitorReporter.monitorEvent("classroom_courseware_service", loadStatus, loadDuration, null)

        if (isSuccess) {
            CoursewareShowReporter.setLoadStatus(2)
        } else {
            CoursewareShowReporter.setLoadStatus(0)
        }
        CoursewareShowReporter.reportDataLoadFailure(costTime, errorCode)
        // Only the lego type reports the web-view show here, and it uses the page-level cost
        // rather than the data-load cost.
        if (logType == "lego") {
            CoursewareShowReporter.reportWebViewShow(if (logType == "cocos") {
                FileType.FileTypeCocos
            } else {
                FileType.FileTypeInteractive
            }, pageCost, errorCode)
        }
    }

    override fun onStatusSend(
            way: String,
            interactiveStatusInfo: InteractiveStatusInfo?,
            ignore: Boolean
    ) {
        val bundle = Bundle()
        bundle.putString("way", way)
        bundle.putString("file_type", logType)
        // Missing status info is sent as seq_id 0 and an empty page_id.
        bundle.putLong("seq_id", interactiveStatusInfo?.seq_id ?: 0)
        bundle.putString("page_id", interactiveStatusInfo?.page_id ?: "")
        bundle.putBoolean("ignore", ignore)
        sendEvent("courseware_interactive_status", bundle)
    }

    override fun onMediaEvent(msg: String?, type: Int) {
        val bundle = Bundle()
        bundle.putString("page_id", msg)
        bundle.putInt("type", type)
        sendEvent("courseware_interactive_media", bundle)
    }

    override fun onMediaPlay(msg: String?, type: Int) {
        val bundle = Bundle()
        bundle.putString("page_id", msg)
        bundle.putInt("type", type)
        sendEvent("courseware_interactive_on_media", bundle)
    }

    override fun onPageFailure(errorType: String, interactInfo: String?) {
        val bundle = Bundle()
        bundle.putString("type", errorType)
        sendEvent("courseware_interactive_failure", bundle)
    }

    /**
     * Every local event of this collector goes through here as an info log with its bundle.
     */
    fun sendEvent(msg: String, bundle: Bundle?) {
        CoursewareLogger.i(msg, bundle)
    }

    /**
     * The bounds are inclusive: 1 and 60000 ms pass, 0 and 60001 fail.
     */
    private fun isValidDuration(duration: Long): Boolean {
        return duration in 1..60000
    }

    companion object
}
