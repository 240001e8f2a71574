/*
 * Marketing item kinds that Gson reads from the JSON strings "0" to "2", also parcelable.
 */
package com.edu.android.course.api.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class MarketingItemType : Parcelable {
    @SerializedName("0")
    UNKNOWN,
    @SerializedName("1")
    COUNTDOWN,
    @SerializedName("2")
    STORE
}
