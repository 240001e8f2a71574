/*
 * Parcelable pairing of a content Frame with its correction result and its id. The id's key,
 * search_correct_id, is all snake case, unlike search_correctId in Correct.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CorrectFrame(
        // content_frame
        @SerializedName("content_frame")
        val content_frame: Frame,
        // correct_result
        @SerializedName("correct_result")
        val correct_result: Int,
        // search_correct_id
        @SerializedName("search_correct_id")
        val search_correct_id: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
}
