package com.edu.android.daliketang.videohomework.record.data

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * One recorded segment: its files (and their draft copies), lengths in microseconds, start and
 * end in milliseconds, speeds and rotation.
 */
@Keep
@Parcelize
data class MultiEditVideoSegmentRecordData(
    var videoPath: String = "",
    var audioPath: String? = null,
    var draftVideoPath: String? = null,
    var draftAudioPath: String? = null,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var videoLength: Long = 0L,
    var audioLength: Long = 0L,
    var videoSpeed: Float = 1f,
    var audioSpeed: Float = 1f,
    var rotate: Int = 0
) : Parcelable
