/*
 * Holds one frame's points, display flag and correct_result value, read from JSON by the Gson keys
 * below and passed between Android components as a Parcelable generated by @Parcelize.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Frame(
        @SerializedName("points") val points: List<Point>,
        @SerializedName("display") val display: Boolean,
        @SerializedName("correct_result") val correct_result: Int
) : Parcelable
