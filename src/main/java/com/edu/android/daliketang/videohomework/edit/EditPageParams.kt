package com.edu.android.daliketang.videohomework.edit

import android.app.Activity
import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoStatusRecordData
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.ugc.aweme.shortvideo.recordcontrol.RecordTimer

/**
 * A finished recording, as the record screen hands it to the edit page: the session, its record
 * data if the recorder left any, and the joined video and audio files (previewPrimaryText and
 * previewSecondaryText), which the edit page previews when there is no record data.
 */
class EditPageParams(
    val activity: Activity,
    val recordTimer: RecordTimer,
    val recordStartTime: Long,
    val cameraModel: CameraComponentModel,
    val cameraId: Int,
    val extra: Any?,
    val recordData: MultiEditVideoStatusRecordData?,
    val previewPrimaryText: String,
    val previewSecondaryText: String,
    val fromRecord: Boolean
) {
    /** the examination the video answers, set by the record screen */
    var examDataId: String = ""
        private set

    fun bindExamDataId(examDataId: String) {
        this.examDataId = examDataId
    }
}
