/*
 * Holds the answer and review fields of one record, decoded by Gson from the keys in each
 * SerializedName and made Parcelable by Parcelize.
 */
package com.edu.android.photosearch.base.model

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * As a data class, equals and hashCode compare all seven properties, so two items match only when
 * every field does.
 */
@Parcelize
data class MergedItem(
    @SerializedName("search_correctId") val search_correctId: Long,
    @SerializedName("answer") val answer: String,
    @SerializedName("correct_result") val correct_result: Int,
    @SerializedName("correct_status") val correct_status: Int,
    @SerializedName("reviewer") val reviewer: Long,
    @SerializedName("review_time") val review_time: Long,
    @SerializedName("auto_corrected") val auto_corrected: Boolean
) : Parcelable
