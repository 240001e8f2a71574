/*
 * Groups an item's content, answer, hint and remark strings, which Gson reads from the matching
 * JSON keys and the Parcelize-generated code parcels.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ItemBundler(
    @SerializedName("content")
    val content: String,

    @SerializedName("answer")
    val answer: String,

    @SerializedName("hint")
    val hint: String,

    @SerializedName("remark")
    val remark: String
) : Parcelable {

    /**
     * Zero marks that no file descriptors are parcelled.
     */
    override fun describeContents(): Int {
        return 0
    }
}
