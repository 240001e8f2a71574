/*
 * Video button kinds that Gson maps from the JSON strings "0" through "3", and that can also be
 * passed in Parcels.
 */
package com.edu.android.course.api.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class VideoBtnType : Parcelable {
    @SerializedName("0")
    UNKNOWN,
    @SerializedName("1")
    DETAIL,
    @SerializedName("2")
    POKINGME,
    @SerializedName("3")
    NOICON
}
