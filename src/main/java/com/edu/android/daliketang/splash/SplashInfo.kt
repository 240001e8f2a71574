/*
 * Holds one splash screen entry that Gson parses from the serialized names, and works out whether
 * it may show now and whether it carries image material.
 */
package com.edu.android.daliketang.splash

import com.google.gson.annotations.SerializedName

data class SplashInfo(
    @SerializedName("id")
    val id: Long,

    @SerializedName("opening_img_url")
    val openingImgUrl: String,

    @SerializedName("scheme")
    val scheme: String,

    @SerializedName("start_time")
    private val startTime: Long,

    @SerializedName("end_time")
    private val endTime: Long,

    @SerializedName("duration")
    val duration: Long,

    @SerializedName("is_skip")
    val isSkip: Boolean,

    @SerializedName("is_offline")
    private val isOffline: Boolean,

    @SerializedName("show_times")
    val showTimes: Long,

    @SerializedName("image")
    val image: SplashImageInfo?,

    @SerializedName("material_type")
    val materialType: Int,
) {
    // start and end times are in seconds
    val isWithinDisplayWindow: Boolean
        get() {
            if (isOffline) {
                return false
            }
            // Both bounds are exclusive: with startTime 100 and endTime 200, the entry shows only
            // while the current second is 101 through 199.
            return System.currentTimeMillis() / 1000 > startTime && System.currentTimeMillis() / 1000 < endTime
        }

    /**
     * Keeps the Java getter name as hasImageMaterial() rather than getHasImageMaterial().
     */
    @get:JvmName("hasImageMaterial")
    val hasImageMaterial: Boolean
        get() = (materialType == 1 || materialType == 2) && image != null
}
