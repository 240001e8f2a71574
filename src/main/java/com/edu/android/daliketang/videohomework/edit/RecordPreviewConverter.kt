/*
 * Turns recorded segments into an EditPreviewInfo by wrapping each segment's video and audio paths
 * in a TemplateEditVideoSegment and handing the list to SegmentListPreviewBuilder.
 */
package com.edu.android.daliketang.videohomework.edit

import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoRecordData

class RecordPreviewConverter @JvmOverloads constructor(
    private val previewWidth: Int = 0,
    private val previewHeight: Int = 0,
    private val sceneIn: Long = 0L,
    private val sceneOut: Long = 0L
) {
    fun toPreviewInfo(data: MultiEditVideoRecordData): EditPreviewInfo {
        val segmentBuilder =
            SegmentListPreviewBuilder(previewWidth, previewHeight, sceneIn, sceneOut)
        val segments =
            data.segmentDataList.map {
                // TODO TemplateVideoFileInfo 的 fps 不能这么写
                TemplateEditVideoSegment(
                    it.videoPath,
                    it.audioPath,
                    TemplateVideoFileInfo(
                        previewWidth,
                        previewHeight,
                        (it.videoLength / 1000),
                        TemplateVideoFileInfo.FPS_POSTPONE
                    )
                )
            }.toMutableList()
        // A record with no segments throws IllegalArgumentException here.
        return segmentBuilder.fromSegments(segments)
    }
}
