/*
 * Records study-flow metrics for the education app. Each public log function pins a fixed event
 * name and hands its arguments to sendStudyEvent. sendStudyEvent builds one JSON object for timing
 * and one for the count, adds the optional message and error code to the caller's extraLog, and
 * reports everything to MonitorReporter under "study_service". The singleton also holds mutable
 * page, tab, exam, course, report and notice fields that any caller can set.
 */
package com.edu.android.common.utils

import org.json.JSONObject

object EventLogger {

    /**
     * Takes no duration and passes 1L instead, so this event always passes the duration check and
     * is reported with a duration of 1.
     */
    fun logShowClassroomEntrance(count: Int, enterTime: Long, extraLog: JSONObject,
                                 msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("show_classroom_entrance", count, enterTime, 1L, extraLog, msg, errorCode)
    }


    /**
     * Like every wrapper below, a duration of zero or less makes sendStudyEvent drop the event
     * silently.
     */
    fun logMybankeDetailEnter(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                                 msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("mybanke_detail_enter", count, enterTime, duration, extraLog, msg, errorCode)
    }

    fun logKeciDetailEnter(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                           msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("keci_detail_enter", count, enterTime, duration, extraLog, msg, errorCode)
    }

    fun logStudyTabEnter(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                           msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("study_tab_enter", count, enterTime, duration, extraLog, msg, errorCode)
    }

    fun logStudyTaskCount(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                         msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("study_task_count", count, enterTime, duration, extraLog, msg, errorCode)
    }

    fun logMarkCount(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                          msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("mark_count", count, enterTime, duration, extraLog, msg, errorCode)
    }

    fun logBankeListRefresh(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                     msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("bankelist_refresh", count, enterTime, duration, extraLog, msg, errorCode)
    }

    fun logToEvTab(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                            msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("to_ev_tab", count, enterTime, duration, extraLog, msg, errorCode)
    }

    fun logSubmitEvaluation(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                     msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("submit_evaluation", count, enterTime, duration, extraLog, msg, errorCode)
    }

    fun logGetKeciConfig(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                     msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("get_keci_config", count, enterTime, duration, extraLog, msg, errorCode)
    }

    fun logEnterClassroom(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                             msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("enter_classroom", count, enterTime, duration, extraLog, msg, errorCode)
    }


    fun logReportShareToWx(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                          msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("report_share_to_wx", count, enterTime, duration, extraLog, msg, errorCode)
    }


    fun logEnterExamNotice(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                           msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("enter_exam_notice", count, enterTime, duration, extraLog, msg, errorCode)
    }

    fun logSavePeriodReportShare(count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                                 msg: String? = null, errorCode: Int = 0) {

        sendStudyEvent("save_period_report_share", count, enterTime, duration, extraLog, msg, errorCode)
    }



    /**
     * Example: eventName "mark_count", enterTime 1000, duration 250 and count 3 give the timer
     * {"mark_count_enterTime":1000,"mark_count_duration":250} and the count object
     * {"mark_count":3}.
     */
    private fun sendStudyEvent(eventName: String, count: Int, enterTime: Long, duration: Long, extraLog: JSONObject,
                               msg: String?, errorCode: Int) {
        // When this guard fails, nothing is reported and extraLog is left unchanged.
        if (duration > 0) {
            val timer = JSONObject().apply {
                put("${eventName}_enterTime", enterTime)
                put("${eventName}_duration", duration)
            }

            // This local shadows the parameter, but inside its own initializer `count` still
            // refers to the Int parameter.
            val count = JSONObject().apply {
                put(eventName, count)
            }
            // Writes into the caller's extraLog in place, so reusing the same object across calls
            // carries over or overwrites "msg". When msg is null, errorCode is ignored even if it
            // is non-zero.
            msg?.let {
                extraLog.apply {
                    put("msg", it)
                    // "error_code" is added only when msg is non-null and errorCode is non-zero.
                    if (errorCode != 0) put("error_code", errorCode)
                }
            }

            // Passes, in order, the service name, the event name, the count object, the timer
            // object and the enriched extraLog.
            MonitorReporter.report("study_service", eventName, count, timer, extraLog, null)
        }

    }


    /**
     * These live on the singleton for the whole process, so every caller reads and writes the same
     * values.
     */
    var pageName: String? = null
    var pageStartTime: Long = 0

    var tabName: String? = null
    var tabStartTime: Long = 0

    var examName: String? = null
    var examStartTime: Long = 0

    var sessionDuration: Long = 0

    var courseName: String? = null
    var courseId: String? = null
    var courseStartTime: Long = 0

    var reportSource: String? = null
    var reportStartTime: Long = 0
    var reportDuration: Long = 0

    var noticeStartTime: Long = 0
    var noticeName: String? = null
    var noticeDuration: Long = 0


}
