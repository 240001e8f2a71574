package com.edu.android.daliketang.videohomework.record.data

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * A recording's segments in order, its joined video and audio, its span in milliseconds, the
 * folder it was recorded into, and whether it comes back from the cut page (its speeds then stay
 * on the video).
 */
@Keep
@Parcelize
data class MultiEditVideoRecordData(
    var segmentDataList: MutableList<MultiEditVideoSegmentRecordData> = ArrayList(),
    var useMusic: Boolean = false,
    var concatVideo: String? = null,
    var concatAudio: String? = null,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var curRecordingDir: String? = null,
    var isSingleVideo: Boolean = false,
    var fromCut: Boolean = false
) : Parcelable {
    /** a copy whose segment list and segments are its own */
    fun cloneData(): MultiEditVideoRecordData =
        copy(segmentDataList = segmentDataList.mapTo(ArrayList()) { it.copy() })
}
