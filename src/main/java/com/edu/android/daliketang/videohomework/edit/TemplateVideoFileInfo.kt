/*
 * Holds a video's size, duration, fps and bitrate as a value that can be parcelled or serialized.
 */
package com.edu.android.daliketang.videohomework.edit

import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class TemplateVideoFileInfo(
    val width: Int,
    val height: Int,
    val duration: Long,
    val fps: Int,
    val bitrate: Int = 0
) : Parcelable, Serializable {
    /**
     * For example, width 1280 and height 720 give "1280*720".
     */
    val resolution: String
        get() = "${width}*${height}"

    override fun describeContents(): Int = 0

    /**
     * Equality compares all five fields, matching hashCode, so equal infos hash alike.
     */
    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) {
            return true
        }
        if (`object` !is TemplateVideoFileInfo) {
            return false
        }
        return width == `object`.width &&
            height == `object`.height &&
            duration == `object`.duration &&
            fps == `object`.fps &&
            bitrate == `object`.bitrate
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        // The standard 31-multiplier fold over the fields in declaration order.
        result = result * 31 + height.hashCode()
        result = result * 31 + duration.hashCode()
        result = result * 31 + fps.hashCode()
        result = result * 31 + bitrate.hashCode()
        return result
    }

    override fun toString(): String =
        "TemplateVideoFileInfo(width=$width, height=$height, duration=$duration, fps=$fps, bitrate=$bitrate)"

    companion object {
        /**
         * A negative sentinel that RecordPreviewConverter passes as fps instead of a measured
         * value.
         */
        const val FPS_POSTPONE: Int = -100
    }
}
