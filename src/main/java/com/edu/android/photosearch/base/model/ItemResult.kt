/*
 * Holds one correction result as read from JSON by Gson, with every mapped property private and
 * only some exposed through getters. The Parcelize plugin parcels the object from its constructor
 * properties. Two transient body fields, a frame rectangle and a display text, hold local state
 * that is set through setters and is carried neither by Gson nor by the parcel. Equality, hashing
 * and the text form are written by hand over all nineteen constructor properties, including the
 * mutable feedbackRecord.
 */
package com.edu.android.photosearch.base.model

import android.graphics.RectF
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds writeToParcel and CREATOR from the primary constructor, so a parcel round trip
 * restores the nineteen properties while frameRect and displayText come back as an empty RectF and
 * an empty string.
 */
@Parcelize
class ItemResult(
    @SerializedName("search_id")
    private val searchId: Long,
    @SerializedName("search_page_id")
    private val searchPageId: Long,
    @SerializedName("search_item_id")
    private val searchItemId: Long,
    @SerializedName("search_correct_id")
    private val searchCorrectId: Long,
    @SerializedName("cut_frame")
    private val cutFrame: Frame,
    @SerializedName("correct_frames")
    private val correctFrames: List<CorrectFrame>,
    @SerializedName("items")
    private val items: List<Item>,
    @SerializedName("fields")
    private val fields: List<RenderField>?,
    @SerializedName("correct_result")
    private val correctResult: Int,
    @SerializedName("correct_status")
    private val correctStatus: Int,
    @SerializedName("item_type")
    private val itemType: Int,
    @SerializedName("subject")
    private val subject: Int,
    @SerializedName("correct_type")
    private val correctType: Int,
    @SerializedName("display")
    private val display: Boolean,
    @SerializedName("reviewer")
    private val reviewer: Long,
    @SerializedName("review_time")
    private val reviewTime: Long,
    @SerializedName("extra")
    private val extra: Map<String, String>,
    @SerializedName("auto_corrected")
    private val autoCorrected: Boolean,
    @SerializedName("feedback_record")
    private var feedbackRecord: Int,
) : Parcelable {


    /**
     * Properties without a getter here, such as searchPageId, correctFrames, items and fields, are
     * private, so outside code cannot read them directly.
     */
    fun getSearchId() = searchId
    fun getSearchItemId() = searchItemId
    fun getSearchCorrectId() = searchCorrectId
    fun getCutFrame() = cutFrame
    fun getCorrectResult() = correctResult
    fun isDisplay() = display
    fun isAutoCorrected() = autoCorrected
    /**
     * feedbackRecord takes part in equals and hashCode, so changing it on an instance already used
     * as a HashSet element or HashMap key leaves it stored under its old hash.
     */
    fun setFeedbackRecord(feedback: Int) {
        feedbackRecord = feedback
    }

    fun getFeedbackRecord() = feedbackRecord

    /**
     * Gson skips transient fields by default, so this never comes from JSON and stays an empty
     * rectangle until setFrameRect is called.
     */
    @Transient
    private var frameRect: RectF = RectF()
    @Transient
    private var displayText = ""

    fun getFrameRect() = frameRect
    /**
     * Keeps the given RectF reference itself, so later edits to that object show through
     * getFrameRect.
     */
    fun setFrameRect(rect: RectF) {
        frameRect = rect
    }

    fun setDisplayText(text: String) {
        displayText = text
    }

    fun getDisplayText() = displayText

    /**
     * Checks all nineteen constructor properties and returns false at the first mismatch;
     * frameRect and displayText are left out, so two results that differ only in those compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemResult) return false

        if (searchId != other.searchId) return false
        if (searchPageId != other.searchPageId) return false
        if (searchItemId != other.searchItemId) return false
        if (searchCorrectId != other.searchCorrectId) return false
        if (cutFrame != other.cutFrame) return false
        if (correctFrames != other.correctFrames) return false
        if (items != other.items) return false
        if (fields != other.fields) return false
        if (correctResult != other.correctResult) return false
        if (correctStatus != other.correctStatus) return false
        if (itemType != other.itemType) return false
        if (subject != other.subject) return false
        if (correctType != other.correctType) return false
        if (display != other.display) return false
        if (reviewer != other.reviewer) return false
        if (reviewTime != other.reviewTime) return false
        if (extra != other.extra) return false
        if (autoCorrected != other.autoCorrected) return false
        if (feedbackRecord != other.feedbackRecord) return false

        return true
    }

    override fun hashCode(): Int {
        var result = searchId.hashCode()
        result = 31 * result + searchPageId.hashCode()
        result = 31 * result + searchItemId.hashCode()
        result = 31 * result + searchCorrectId.hashCode()
        result = 31 * result + cutFrame.hashCode()
        result = 31 * result + correctFrames.hashCode()
        result = 31 * result + items.hashCode()
        // fields is the only nullable property and adds 0 when null.
        result = 31 * result + (fields?.hashCode() ?: 0)
        result = 31 * result + correctResult.hashCode()
        result = 31 * result + correctStatus.hashCode()
        result = 31 * result + itemType.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + correctType.hashCode()
        result = 31 * result + (if (display) 1 else 0)
        result = 31 * result + reviewer.hashCode()
        result = 31 * result + reviewTime.hashCode()
        result = 31 * result + extra.hashCode()
        result = 31 * result + (if (autoCorrected) 1 else 0)
        result = 31 * result + feedbackRecord.hashCode()
        return result
    }

    /**
     * Labels each value with its JSON key rather than its Kotlin name.
     */
    override fun toString(): String {
        return "ItemResult(search_id=$searchId, search_page_id=$searchPageId, search_item_id=$searchItemId, search_correct_id=$searchCorrectId, cut_frame=$cutFrame, correct_frames=$correctFrames, items=$items, fields=$fields, correct_result=$correctResult, correct_status=$correctStatus, item_type=$itemType, subject=$subject, correct_type=$correctType, display=$display, reviewer=$reviewer, review_time=$reviewTime, extra=$extra, auto_corrected=$autoCorrected, feedback_record=$feedbackRecord)"
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
