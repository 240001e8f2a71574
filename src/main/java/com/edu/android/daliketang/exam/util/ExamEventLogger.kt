/*
 * Builds exam monitoring events and sends them to MonitorReporter under the "exam" service. Each
 * public send method fixes an action name and forwards its arguments to sendExamServiceEvent. That
 * method builds a log JSON keyed by the action, adds an optional duration metric and copies the
 * message into extraLog before reporting. Only sendPaperParse rewrites the code first. The
 * companion object is itself an ExamEventLogger, so callers can use the class name or instance.
 */
package com.edu.android.daliketang.exam.util

import com.edu.android.common.utils.MonitorReporter
import org.json.JSONObject

open class ExamEventLogger {
    fun sendPaperParse(
        type: Int,
        duration: Long,
        extraLog: JSONObject,
        msg: String? = null,
        code: Int = 0
    ) {
        // subCode starts as the caller's code. "examination" is checked first, so it wins when
        // both words appear, and matching is case-sensitive. Example: type 1, msg "question load
        // failed", code 0 gives subCode 3, which is then reported under "paper_parse" in place of
        // 1.
        var subCode = code
        // For type 1, derive the code from what the message mentions
        if (type == 1 && msg != null) {
            if (msg.contains("examination")) {
                subCode = 2
            } else if (msg.contains("question")) {
                subCode = 3
            }
        }

        sendExamServiceEvent(
            "paper_parse",
            type,
            duration,
            extraLog,
            msg,
            subCode
        )
    }

    /**
     * Forwards its arguments unchanged under "submit_paper"; the send methods below do the same
     * with their own action names.
     */
    fun sendSubmitPaper(
        type: Int,
        duration: Long,
        extraLog: JSONObject,
        msg: String? = null,
        code: Int = 0
    ) {
        sendExamServiceEvent(
            "submit_paper",
            type,
            duration,
            extraLog,
            msg,
            code
        )
    }

    fun sendSubmitQuestion(
        type: Int,
        duration: Long,
        extraLog: JSONObject,
        msg: String? = null,
        code: Int = 0
    ) {
        sendExamServiceEvent(
            "submit_question",
            type,
            duration,
            extraLog,
            msg,
            code
        )
    }

    fun sendExamInfo(
        type: Int,
        duration: Long,
        extraLog: JSONObject,
        msg: String? = null,
        code: Int = 0
    ) {
        sendExamServiceEvent(
            "exam_info",
            type,
            duration,
            extraLog,
            msg,
            code
        )
    }

    fun sendEnterExam(
        type: Int,
        duration: Long,
        extraLog: JSONObject,
        msg: String? = null,
        code: Int = 0
    ) {
        sendExamServiceEvent(
            "enter_exam",
            type,
            duration,
            extraLog,
            msg,
            code
        )
    }

    fun sendExamReport(
        type: Int,
        duration: Long,
        extraLog: JSONObject,
        msg: String? = null,
        code: Int = 0
    ) {
        sendExamServiceEvent(
            "exam_report",
            type,
            duration,
            extraLog,
            msg,
            code
        )
    }

    fun sendAudioPlay(
        type: Int,
        duration: Long,
        extraLog: JSONObject,
        msg: String? = null,
        code: Int = 0
    ) {
        sendExamServiceEvent(
            "audio_play",
            type,
            duration,
            extraLog,
            msg,
            code
        )
    }

    fun sendUploadAnswerImage(
        type: Int,
        duration: Long,
        extraLog: JSONObject,
        msg: String? = null,
        code: Int = 0
    ) {
        sendExamServiceEvent(
            "upload_answer_image",
            type,
            duration,
            extraLog,
            msg,
            code
        )
    }

    fun sendExamServiceEvent(
        actionName: String,
        type: Int,
        duration: Long,
        extraLog: JSONObject,
        msg: String? = null,
        code: Int = 0
    ) {
        var metricInfoJSON: JSONObject? = null
        // The metric is built only for type 0 with a positive duration; otherwise null is
        // reported. Example: "exam_info", type 0, duration 350 gives {"exam_info_duration":350}.
        if (type == 0 && duration > 0) {
            metricInfoJSON = JSONObject().apply {
                put("${actionName}_duration", duration)
            }
        }
        val logInfoJSON = JSONObject().apply {
            // For type 1 a non-zero code is reported in place of the type
            put(actionName, if (type == 1 && code != 0) code else type)
            // optString yields an empty string when extraLog has no "position".
            put("exam_position", extraLog.optString("position"))
        }

        // This writes into the caller's extraLog, replacing any existing "msg", before extraLog
        // goes to the reporter.
        msg?.run {
            extraLog.put("msg", this)
        }
        MonitorReporter.report(
            "exam",
            actionName,
            logInfoJSON,
            metricInfoJSON,
            extraLog,
            null
        )
    }

    /**
     * Screens log through the class itself (ExamEventLogger.sendPaperParse) or its instance; ExamReportLogger
     * adds the wrong-book, speech and web events.
     */
    companion object : ExamEventLogger() {
        /**
         * Returns the companion object itself, so instance and the class name reach the same
         * logger.
         */
        val instance: ExamEventLogger
            get() = this
    }
}
