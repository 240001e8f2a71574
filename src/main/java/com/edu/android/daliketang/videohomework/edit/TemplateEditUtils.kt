/*
 * Reads video file properties into a TemplateVideoFileInfo, and flattens an EditPreviewInfo's
 * segments into the parallel per-index arrays that EditPreviewParams takes.
 */
package com.edu.android.daliketang.videohomework.edit

import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoStatusRecordData
import com.ss.android.vesdk.VEUtils

fun parseVideoFileInfo(file: String?): TemplateVideoFileInfo {
    val resultArray = IntArray(10)
    // A null path makes the comparison null == 0, which is false, so it falls to the zero-filled
    // branch. Any nonzero return also gives all zeros.
    return if (file?.let {
            VEUtils.a(
                it,
                resultArray
            )
        } == 0
    ) {
        TemplateVideoFileInfo(
            resultArray[0], // width
            resultArray[1], // height
            resultArray[3].toLong(), //duration
            resultArray[7], //fps
            resultArray[6] // bitrate
        )
    } else {
        TemplateVideoFileInfo(
            0,
            0,
            0,
            0,
            0
        )
    }
}

fun EditPreviewInfo.toPreviewParams(
    draftRecordData: MultiEditVideoStatusRecordData?
): EditPreviewParams {
    // All six arrays share the length of videoList, and index i describes segment i.
    val videoPaths = Array(videoList.size) { "" }
    val audioPaths = Array(videoList.size) { "" }
    val speeds = FloatArray(videoList.size)
    val rotates = IntArray(videoList.size)
    val trimIns = IntArray(videoList.size)
    val trimOuts = IntArray(videoList.size)
    for ((i, segment) in videoList.withIndex()) {
        videoPaths[i] = segment.videoPath
        // A null audio path becomes an empty string.
        audioPaths[i] = segment.audioPath ?: ""
        // 裁切信息
        segment.mVideoCutInfo?.let { cutInfo ->
            speeds[i] = cutInfo.speed
            rotates[i] = cutInfo.rotate
            // toInt truncates a fractional start or end.
            trimIns[i] = cutInfo.start.toInt()
            trimOuts[i] = cutInfo.end.toInt()
        }
    }
    return EditPreviewParams(
        videoPaths = videoPaths,
        audioPaths = audioPaths,
        speeds = speeds,
        rotates = rotates,
        trimIns = trimIns,
        trimOuts = trimOuts
    ).apply {
        // The draft data is attached after construction and may be null.
        this.recordData = draftRecordData
    }
}
