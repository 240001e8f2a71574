/*
 * Describes a video's size, duration and optional encoding details. @JvmOverloads lets Java
 * callers leave out the trailing fields, which then fall back to the companion's default
 * constants.
 */
package com.ss.android.ugc.aweme.shortvideo.edit.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Keep
@Parcelize
data class VideoFileInfo @JvmOverloads constructor(
    val width: Int,
    val height: Int,
    val duration: Long,
    val fps: Int = FPS_POSTPONE,
    val bitrate: Int = 0,
    val codecType: Int = INVALID_CODEC
): Parcelable, Serializable {
    companion object {
        const val FPS_POSTPONE = -100
        const val INVALID_CODEC = -1
    }

    /**
     * Joins the dimensions with an asterisk, so width 1280 and height 720 give "1280*720".
     */
    val resolution: String
        get() = "$width*$height"
}
