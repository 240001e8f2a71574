/*
 * One string key-value pair inside an Option's list, mapped from JSON by Gson and parcelable.
 */
package com.edu.android.photosearch.base.model

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class OptionValue(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String
) : Parcelable
