/*
 * Sends a video_record exam service event whose payload is the given map converted to JSON.
 */
package com.edu.android.daliketang.videohomework.utils

import com.edu.android.daliketang.exam.util.ExamEventLogger
import org.json.JSONObject

object VideoRecordReporter: ExamEventLogger() {

    fun logVideoRecord(params: Map<String, Any>) {
        sendExamServiceEvent("video_record", 1, 0L, JSONObject(params))
    }
}
