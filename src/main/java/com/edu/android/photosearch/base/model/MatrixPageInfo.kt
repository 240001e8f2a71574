/*
 * Carries one page's numeric ids, URI string and subject code, mapped from JSON by Gson and passed
 * between Android components as a Parcelable.
 */
package com.edu.android.photosearch.base.model

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class MatrixPageInfo(
    @SerializedName("page_id") val page_id: Long,
    @SerializedName("book_id") val book_id: Long,
    @SerializedName("page_uri") val page_uri: String,
    @SerializedName("subject") val subject: Int
) : Parcelable
