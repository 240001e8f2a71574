/*
 * Holds an item's AI solution as Gson reads it from the SerializedName keys, and passes it between
 * Android components as a Parcelable.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ItemAISolve(
    @SerializedName("fullUrl")
    val fullUrl: String,

    @SerializedName("payload")
    val payload: String,

    @SerializedName("content")
    val content: String,

    @SerializedName("ai_solve_type")
    val ai_solve_type: Int
) : Parcelable {

    /**
     * Zero marks that no file descriptors are parcelled.
     */
    override fun describeContents(): Int {
        return 0
    }
}
