/*
 * Holds one answer record parsed by Gson from the snake_case keys in @SerializedName, and passed
 * between Android components as a Parcelable that @Parcelize writes and reads field by field.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Answer(
        // answer_id
        @SerializedName("answer_id")
        val answerId: Int,
        // answer_type
        @SerializedName("answer_type")
        val answerType: Int,
        // answer_res
        @SerializedName("answer_res")
        val answerRes: List<String>,
        // option_id
        @SerializedName("option_id")
        val optionId: Int,
        // unique_id
        @SerializedName("unique_id")
        val uniqueId: Long,
        // hint
        @SerializedName("hint")
        val hint: String,
        // mark
        @SerializedName("mark")
        val mark: String
) : Parcelable {

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
