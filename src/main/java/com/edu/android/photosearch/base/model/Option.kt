/*
 * Pairs a numeric option id with its list of OptionValue key-value entries, decoded by Gson and
 * parcelable.
 */
package com.edu.android.photosearch.base.model

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class Option(
    @SerializedName("option_id") val option_id: Int,
    @SerializedName("option_values") val option_values: List<OptionValue>
) : Parcelable
