/*
 * Converts recorded multi-segment data into the VERecordData model, one VERecordSegmentData per
 * segment in list order, with the record's fromCut flag passed to every segment conversion. Each
 * segment picks its video and audio path with chooseLargerFile and maps its rotation through
 * toRotateDegree.
 */
package com.edu.android.daliketang.videohomework.edit

import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoRecordData
import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoSegmentRecordData
import com.ss.android.ugc.tools.utils.g
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VERecordData
import java.io.File

fun MultiEditVideoRecordData.convertData(): VERecordData {
    val veRecordData = mutableListOf<VERecordData.VERecordSegmentData>()
    val list = segmentDataList
    list.forEach { segmentRecordData ->
        segmentRecordData.convertData(fromCut).let {
            veRecordData.add(it)
        }
    }
    // concatVideo and concatAudio are copied onto b and c after construction.
    return VERecordData(veRecordData, useMusic).apply {
        b = this@convertData.concatVideo
        c = this@convertData.concatAudio
    }
}

fun MultiEditVideoSegmentRecordData.convertData(
    fromCut: Boolean
): VERecordData.VERecordSegmentData {
    val videoPath = chooseLargerFile(this.videoPath, draftVideoPath)
    val audioPath = chooseLargerFile(this.audioPath, draftAudioPath)
    // This mutates the source segment. For example, videoSpeed 2f becomes audioSpeed 2f and
    // videoSpeed 1f, so a second conversion sees 1f and skips this block.
    if (!fromCut && videoSpeed != 1f) {
        audioSpeed = videoSpeed
        videoSpeed = 1f
    }
    return VERecordData.VERecordSegmentData(
        videoPath,
        videoLength,
        audioPath,
        audioLength,
        audioSpeed,
        startTime * 1000,
        endTime * 1000,
        true
    ).apply {
        g = this@convertData.rotate.toRotateDegree()
        // This reads videoSpeed after the reset above, so it is 1f for non-cut segments.
        f = this@convertData.videoSpeed
    }
}

// Uses the draft file only when it passes the check and is larger than the original one
fun chooseLargerFile(originalPath: String?, draftPath: String?): String? =
    if (!g.a(draftPath)) originalPath else {
        // A tie keeps the original path. For example, a 5 MB draft beats a 4 MB original, and a
        // draft of equal size does not.
        if (File(draftPath).length() > File(originalPath).length()) draftPath else originalPath
    }

/**
 * Only exactly 90, 180 and 270 map to a rotation; anything else, such as -90 or 360, gives
 * ROTATE_NONE.
 */
fun Int.toRotateDegree(): ROTATE_DEGREE = when (this) {
    90 -> ROTATE_DEGREE.ROTATE_90
    180 -> ROTATE_DEGREE.ROTATE_180
    270 -> ROTATE_DEGREE.ROTATE_270
    else -> ROTATE_DEGREE.ROTATE_NONE
}
