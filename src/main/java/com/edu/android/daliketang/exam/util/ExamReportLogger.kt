/*
 * Gathers the exam module's monitoring events in one object. Nearly every method pairs a fixed
 * event name with the caller's code, duration, extra JSON, optional message and type, and passes
 * them to the inherited sendExamServiceEvent. Only the speech audio push method builds its own
 * JSON payloads and calls MonitorReporter.report directly under the "exam" service.
 */
package com.edu.android.daliketang.exam.util

import com.edu.android.common.utils.MonitorReporter
import org.json.JSONObject

/**
 * 埋点收口处.
 */
object ExamReportLogger : ExamEventLogger() {

    fun logWrongBookListEnter(
        code: Int,
        duration: Long,
        extraLog: JSONObject,
        msg: String? = null,
        type: Int = 0
    ) {
        sendExamServiceEvent("wrong_book_list_enter", code, duration, extraLog, msg, type)
    }

    fun logDownloadQuestion(code: Int, duration: Long, extraLog: JSONObject, msg: String? = null, type: Int = 0) {
        sendExamServiceEvent("download_question", code, duration, extraLog, msg, type)
    }

    /**
     * The cache timestamp is sent in the duration slot, so this event carries a point in time
     * rather than an elapsed time.
     */
    fun logWrongBookCacheTime(code: Int, cacheTimestamp: Long, extraLog: JSONObject) {
        sendExamServiceEvent("wrong_book_cache_time", code, cacheTimestamp, extraLog)
    }

    fun logWebReport(code: Int, duration: Long, extraLog: JSONObject, msg: String? = null, type: Int = 0) {
        sendExamServiceEvent("web_report", code, duration, extraLog, msg, type)
    }

    fun logWrongListParse(code: Int, duration: Long, extraLog: JSONObject, msg: String? = null, type: Int = 0) {
        sendExamServiceEvent("wrong_list_parse", code, duration, extraLog, msg, type)
    }

    fun logWebNoBook(code: Int, duration: Long, extraLog: JSONObject, msg: String? = null, type: Int = 0) {
        sendExamServiceEvent("web_nobook", code, duration, extraLog, msg, type)
    }

    /**
     * No duration applies here, so 0 is sent with a null message and no type argument.
     */
    fun logNobookDeviceSupport(code: Int, extraLog: JSONObject) {
        sendExamServiceEvent("nobook_device_support", code, 0L, extraLog, null)
    }

    /**
     * Here type is a measured value, not a category: with code 0 and type 950, the duration
     * metrics become fail rate 50 and duration 950.
     */
    fun logSpeechAudioPush(code: Int, type: Long, extraLog: JSONObject, msg: String? = null) {
        // This stays null for any non-zero code, so failed pushes report only the count metric.
        var durationLog: JSONObject? = null
        if (code == 0) {
            durationLog = JSONObject().apply {
                put("speech_audio_push_fail_rate", (1000 - type))
                put("speech_audio_push_duration", type)
            }
        }
        val countLog = JSONObject().apply {
            put("speech_audio_push", code)
        }

        // The message is written into the caller's own extraLog, so that object still holds the
        // msg key after this call.
        msg?.let {
            extraLog.put("msg", msg)
        }
        MonitorReporter.report("exam", "speech_audio_push", countLog, durationLog, extraLog, null)
    }

    fun logFollowTrainingEnter(code: Int, duration: Long, extraLog: JSONObject, msg: String? = null, type: Int = 0) {
        sendExamServiceEvent("follow_training_enter", code, duration, extraLog, msg, type)
    }

    fun logSpeechGetAudioId(code: Int, duration: Long, extraLog: JSONObject, msg: String? = null, type: Int = 0) {
        sendExamServiceEvent("speech_get_audio_id", code, duration, extraLog, msg, type)
    }

    /**
     * Image-failure submits carry no duration, so 0 is passed.
     */
    fun logSubmitNormalQuestionFailImages(code: Int, extraLog: JSONObject) {
        sendExamServiceEvent("submit_normal_question_fail_images", code, 0L, extraLog)
    }
    fun logSubmitNormalPaperFailImages(code: Int, extraLog: JSONObject) {
        sendExamServiceEvent("submit_normal_paper_fail_images", code, 0L, extraLog)
    }
}
