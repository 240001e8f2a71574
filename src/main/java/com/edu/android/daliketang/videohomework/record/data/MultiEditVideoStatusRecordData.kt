package com.edu.android.daliketang.videohomework.record.data

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * A recording as the edit page gets it: the record data as it was recorded (origin) and as it is
 * now edited (cur), the video's metadata and what the record screen had when it handed it on.
 */
@Keep
@Parcelize
data class MultiEditVideoStatusRecordData(
    var originMultiEditRecordData: MultiEditVideoRecordData? = null,
    var curMultiEditVideoRecordData: MultiEditVideoRecordData = MultiEditVideoRecordData(),
    var videoMetaData: String? = null,
    var originalSegments: ArrayList<out Parcelable>? = null,
    var isMultiEditRetake: Boolean = false,
    var originalMusicStart: Int = 0
) : Parcelable
