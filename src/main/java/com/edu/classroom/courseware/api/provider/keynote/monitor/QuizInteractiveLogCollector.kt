/*
 * Turns page lifecycle callbacks for an interactive quiz into log lines and monitor events, timing
 * each load with NtpClock. onPageStart opens one load cycle by setting started and startTime; the
 * first onPageSuccess or onPageError closes it and reports status "0" or "1" with the elapsed
 * time, and further finish calls are ignored until the next start. Data load results are timed
 * from a "start" data status, or from the page start if none came. Every metric key carries a V1
 * or V2 suffix fixed once per instance.
 */
package com.edu.classroom.courseware.api.provider.keynote.monitor

import android.os.Bundle
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.page.InteractiveStatusInfo
import org.json.JSONObject

class QuizInteractiveLogCollector : PageEventListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set by onPageStart and reused by reportPageLoad and the data load logs, which receive no url
     * of their own.
     */
    private var pageUrl: String? = ""
    private var startTime: Long = 0
    /**
     * Zero means no "start" data status has been seen; page start and finish do not reset it, so
     * its value persists across load cycles.
     */
    private var dataLoadStartTime: Long = 0
    /**
     * True from onPageStart until the first finish callback; guards against duplicate starts and
     * duplicate finishes.
     */
    private var started = false

    /**
     * Evaluated once when the instance is built, so later changes to
     * LegoParamsManager.isLegoVersion do not alter this collector's keys.
     */
    private val version = if (LegoParamsManager.isLegoVersion) "V2" else "V1"

    override fun onPageStart(url: String?) {
        if (PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 29272).isSupported) {
            return
        }
        // A second start while a cycle is open, such as a reload, is only logged; startTime and
        // pageUrl keep their first values.
        if (started) {
            val error = "QuizInteractiveLogCollector#onPageStart，already start, reload"
            CoursewareLogger.i("$error:$url")
            return
        }
        started = true
        startTime = NtpClock.now()
        pageUrl = url
        val params = Bundle()
        params.putString("url", url)
        logEvent("QuizInteractiveLogCollector#onPageStart", "quiz_interactive_load_begin", params)
    }

    override fun onPageError(url: String?, errorCode: Int?, message: String?, code: Int, hitGecko: Int, isPageLoad: Boolean, hitLego: Int) {
        if (PatchProxy.proxy(arrayOf(url, errorCode, message, code, hitGecko, (if (isPageLoad) 1 else 0).toByte(), hitLego), this, changeQuickRedirect, false, 29273).isSupported) {
            return
        }
        // With no open cycle the error is dropped, so only the first finish after a start gets
        // reported.
        if (!started) {
            return
        }
        started = false
        // Example: startTime 1000 and now 3500 give a duration of 2500 in NtpClock.now() units.
        val duration = NtpClock.now() - startTime
        val params = Bundle()
        params.putString("url", url)
        params.putString("status", "1")
        params.putLong("duration", duration)
        params.putBoolean("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())
        logEvent("QuizInteractiveLogCollector#onPageError", "quiz_interactive_load_finish", params)

        val result = JSONObject()
        result.put("interactive_load_finish_status_$version", "1")
        result.put("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())

        val metrics = JSONObject()
        metrics.put("interactive_load_finish_duration_$version", duration)
        // A value of -1 means the hit value is not given, so hitGecko and hitLego are added only
        // otherwise; status, camera and hit flags go in the first object and the duration goes in
        // metrics.
        if (hitGecko != -1) {
            result.put("hitGecko", hitGecko)
        }
        if (hitLego != -1) {
            result.put("hitLego", hitLego)
        }
        // isPageLoad is always written here as 1 or 0; the success path writes no such key.
        if (isPageLoad) {
            result.put("isPageLoad", 1)
        } else {
            result.put("isPageLoad", 0)
        }
        MonitorReporter.monitorEvent("classroom_quiz_service", result, metrics, null)
    }

    /**
     * Same flow as onPageError but with status "0" and without the isPageLoad key.
     */
    override fun onPageSuccess(url: String?, code: Int, hitGecko: Int, hitLego: Int) {
        if (PatchProxy.proxy(arrayOf(url, code, hitGecko, hitLego), this, changeQuickRedirect, false, 29274).isSupported) {
            return
        }
        if (!started) {
            return
        }
        started = false
        val duration = NtpClock.now() - startTime
        val params = Bundle()
        params.putString("url", url)
        params.putString("status", "0")
        params.putLong("duration", duration)
        params.putBoolean("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())
        logEvent("QuizInteractiveLogCollector#onPageSuccess", "quiz_interactive_load_finish", params)

        val result = JSONObject()
        result.put("interactive_load_finish_status_$version", "0")
        result.put("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())

        val metrics = JSONObject()
        metrics.put("interactive_load_finish_duration_$version", duration)
        if (hitGecko != -1) {
            result.put("hitGecko", hitGecko)
        }
        if (hitLego != -1) {
            result.put("hitLego", hitLego)
        }
        MonitorReporter.monitorEvent("classroom_quiz_service", result, metrics, null)
    }

    /**
     * Not guarded by started: it measures from the last startTime even after the cycle has closed,
     * from zero if no start ever came, and sends only a metric with no status object.
     */
    override fun reportPageLoad() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29275).isSupported) {
            return
        }
        val duration = NtpClock.now() - startTime
        val params = Bundle()
        params.putLong("duration", duration)
        params.putString("url", pageUrl)
        params.putBoolean("teacher_camera_open", CoursewareShowReporter.isHalfClassroom())
        logEvent("QuizInteractiveLogCollector#onPageLoad", "quiz_interactive_page_load", params)

        val metrics = JSONObject()
        metrics.put("interactive_load_finish_duration_$version", duration)
        MonitorReporter.monitorEvent("classroom_quiz_service", null, metrics, null)
    }

    override fun onDataLoad(status: String) {
        if (PatchProxy.proxy(arrayOf(status), this, changeQuickRedirect, false, 29276).isSupported) {
            return
        }
        // "success" and "fail" finish the data load; any other status, including "start", is only
        // logged, and "start" also stamps dataLoadStartTime.
        when (status) {
            "success" -> handleDataLoad(true)
            "fail" -> handleDataLoad(false)
            else -> {
                if (status == "start") {
                    dataLoadStartTime = NtpClock.now()
                }
                val params = Bundle()
                params.putString("data_url", pageUrl)
                params.putString("status", status)
                val event = "QuizInteractiveLogCollectoronDataLoad"
                CoursewareLogger.i(event, params)
            }
        }
    }

    private fun handleDataLoad(success: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 29277).isSupported) {
            return
        }
        // measure from the data load start if one was reported, otherwise from the page start
        val duration: Long = NtpClock.now() - (if (dataLoadStartTime == 0L) startTime else dataLoadStartTime)
        // Example: dataLoadStartTime 2000 and now 2600 give duration 600, reported with status "0"
        // on success or "1" on failure, matching the page load codes.
        val status = if (success) "0" else "1"
        val params = Bundle()
        params.putString("status", status)
        params.putString("url", pageUrl)
        params.putLong("duration", duration)
        logEvent("QuizInteractiveLogCollector#handleDataLoad", "quiz_interactive_data_load", params)

        val result = JSONObject()
        result.put("interactive_data_load_status_$version", status)

        val metrics = JSONObject()
        metrics.put("interactive_data_load_duration_$version", duration)
        MonitorReporter.monitorEvent("classroom_quiz_service", result, metrics, null)
    }

    /**
     * Media callbacks are left empty; nothing is recorded for them.
     */
    override fun onMediaPlay(url: String?, mediaType: Int) {
    }

    override fun onMediaEvent(url: String?, mediaType: Int) {
    }

    /**
     * Only the PatchProxy check runs; the status info is not recorded.
     */
    override fun onStatusSend(way: String, info: InteractiveStatusInfo?, flag: Boolean) {
        if (PatchProxy.proxy(arrayOf(way, info, (if (flag) 1 else 0).toByte()), this, changeQuickRedirect, false, 29278).isSupported) {
            return
        }
    }

    /**
     * Logs the error type only; the message is not included and no monitor event is sent.
     */
    override fun onPageFailure(errorType: String, message: String?) {
        if (PatchProxy.proxy(arrayOf(errorType, message), this, changeQuickRedirect, false, 29279).isSupported) {
            return
        }
        val params = Bundle()
        params.putString("type", errorType)
        val event = "QuizInteractiveLogCollector#onH5Error"
        logEvent(event, "quiz_interactive_failure", params)
    }

    /**
     * Writes one info line joining the caller tag and event name, for example
     * "QuizInteractiveLogCollector#onPageStart, quiz_interactive_load_begin", with params
     * attached.
     */
    private fun logEvent(error: String, event: String, params: Bundle) {
        if (PatchProxy.proxy(arrayOf(error, event, params), this, changeQuickRedirect, false, 29280).isSupported) {
            return
        }
        CoursewareLogger.i("$error, $event", params)
    }
}
