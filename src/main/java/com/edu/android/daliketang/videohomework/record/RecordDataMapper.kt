/*
 * Maps recorder output into the multi-edit record models. The record mapper builds the parent
 * record and hands each segment to the segment mapper, which uses the rotation mapper. A null
 * input yields null rather than an empty record.
 */
package com.edu.android.daliketang.videohomework.record

import android.text.TextUtils
import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoRecordData
import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoSegmentRecordData
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VERecordData

object RecordDataMapper {
    @JvmStatic
    fun toMultiEditRecord(
        data: VERecordData?, curRecordingDir: String
    ): MultiEditVideoRecordData? {
        if (data == null) {
            return null
        }
        return MultiEditVideoRecordData().apply {
            useMusic = data.c()
            concatAudio = data.c
            concatVideo = data.b
            // startTime is pinned to 0, while endTime is built up as the sum of each segment's c
            // divided by 1000.
            startTime = 0L
            // A null or empty segment list leaves segmentDataList as the new object holds it and
            // endTime unchanged.
            if (data.b() != null && !data.b().isEmpty()) {
                segmentDataList = ArrayList(data.b().size)
                data.b().forEach {
                    toSegmentRecord(it)?.let { segment -> segmentDataList.add(segment) }
                    endTime += it.c / 1000
                }
            }
            this.curRecordingDir = curRecordingDir
        }
    }

    @JvmStatic
    fun toSegmentRecord(data: VERecordData.VERecordSegmentData?): MultiEditVideoSegmentRecordData? {
        if (data == null) {
            return null
        }
        return MultiEditVideoSegmentRecordData().apply {
            videoPath = data.a
            audioPath = data.b
            startTime = data.h / 1000
            endTime = data.i / 1000
            // The draft paths take the segment paths only when the new object leaves them empty.
            if (TextUtils.isEmpty(draftVideoPath)) {
                draftVideoPath = data.a
            }
            if (TextUtils.isEmpty(draftAudioPath)) {
                draftAudioPath = data.b
            }
            videoLength = data.c
            audioLength = data.d
            videoSpeed = data.f
            audioSpeed = data.e
            rotate = toRotationDegrees(data.g)
        }
    }

    @JvmStatic
    fun toRotationDegrees(degree: ROTATE_DEGREE?): Int {
        // Null or any unlisted value maps to 0 degrees.
        return when (degree) {
            ROTATE_DEGREE.ROTATE_90 -> 90
            ROTATE_DEGREE.ROTATE_180 -> 180
            ROTATE_DEGREE.ROTATE_270 -> 270
            else -> 0
        }
    }
}
