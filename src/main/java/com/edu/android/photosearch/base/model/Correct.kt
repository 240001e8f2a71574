/*
 * Holds one correction record parsed by Gson and passed between Android components as a
 * Parcelable. It groups the correction and answer point lists, a single correct point, related
 * items, the search, page and item ids, the review metadata and a free-form string map of extras.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Correct(
        // search_correctId
        @SerializedName("search_correctId")
        val search_correctId: Long,
        // correct_points
        @SerializedName("correct_points")
        val correct_points: List<Point>,
        // answer_points
        @SerializedName("answer_points")
        val answer_points: List<Point>,
        // correct_point
        @SerializedName("correct_point")
        val correct_point: Point,
        // correct_result
        @SerializedName("correct_result")
        val correct_result: Int,
        // ocr_text
        @SerializedName("ocr_text")
        val ocr_text: String,
        // content
        @SerializedName("content")
        val content: String,
        // answer
        @SerializedName("answer")
        val answer: String,
        // correct_type
        @SerializedName("correct_type")
        val correct_type: Int,
        // relation_items
        @SerializedName("relation_items")
        val relation_items: List<RelationItem>,
        // search_id
        @SerializedName("search_id")
        val search_id: Long,
        // search_pageId
        @SerializedName("search_pageId")
        val search_pageId: Long,
        // search_item_id
        @SerializedName("search_item_id")
        val search_item_id: Long,
        // correct_status
        @SerializedName("correct_status")
        val correct_status: Int,
        // reviewer
        @SerializedName("reviewer")
        val reviewer: Long,
        @SerializedName("review_time")
        val review_time: Long,
        @SerializedName("extra")
        val extra: Map<String, String>,
        @SerializedName("old_correctType")
        val old_correctType: Int,
        @SerializedName("auto_corrected")
        val auto_corrected: Boolean) : android.os.Parcelable {

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
