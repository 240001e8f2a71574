package com.edu.android.daliketang.videohomework.edit

import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoStatusRecordData
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel

/**
 * Builds the edit page's preview of a recording: its recorded segments when the recorder left
 * record data, else the one joined video and its audio.
 */
object EditPreviewInfoBuilder {
    fun build(
        model: CameraComponentModel,
        recordData: MultiEditVideoStatusRecordData?,
        videoPath: String,
        audioPath: String
    ): EditPreviewInfo {
        val current = recordData?.curMultiEditVideoRecordData
        val segments = current?.segmentDataList
        if (current != null && !segments.isNullOrEmpty()) {
            return RecordPreviewConverter(model.width, model.height).toPreviewInfo(current)
        }
        return SingleSegmentPreviewBuilder(model.width, model.height).fromSegment(
            TemplateEditVideoSegment(
                videoPath, audioPath,
                TemplateVideoFileInfo(model.width, model.height, model.duration, TemplateVideoFileInfo.FPS_POSTPONE)
            )
        )
    }
}
