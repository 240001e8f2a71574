/*
 * Holds an editable cut of a video, with start, end, speed and rotate, and can be passed through
 * Android parcels or Java serialization.
 */
package com.ss.android.ugc.aweme.shortvideo.edit.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Keep
@Parcelize
data class VideoCutInfo(
    var start: Long,
    var end: Long,
    var speed: Float,
    var rotate: Int
): Parcelable, Serializable
