/*
 * Holds the server's reply about the user's own evaluation: whether one exists, the chosen grade
 * and tag ids, the free text, and the positive, neutral and negative tag lists offered. Gson fills
 * it through the SerializedName keys, and Parcelize writes the seven constructor values into a
 * Parcel so the reply can move between Android components.
 */
package com.edu.classroom.comment.api.provider

import android.os.Parcelable
import com.edu.classroom.base.network.BaseResponse
import com.edu.android.daliketang.comment.entity.CommentLevel
import com.edu.classroom.comment.api.entity.TagInfo
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every property is private and has no getter here, so only Gson's reflection and the generated
 * Parcel code read them; selectedEvaluationGrade is further tagged with CommentLevel.
 */
@Parcelize
class CommentInfoResponse(
        @SerializedName("has_evaluated")
        private val hasEvaluated: Boolean,
        @SerializedName("selected_evaluation_grade")
        @CommentLevel
        private val selectedEvaluationGrade: Int,
        @SerializedName("selected_tag_id_list")
        private val selectedTagIds: List<String>,
        @SerializedName("user_comment")
        private val userComment: String,
        @SerializedName("positive_tag_list")
        private val positiveTags: List<TagInfo>,
        @SerializedName("neutral_tag_list")
        private val neutralTags: List<TagInfo>,
        @SerializedName("negative_tag_list")
        private val negativeTags: List<TagInfo>
) : BaseResponse(), Parcelable {
    // Local state, excluded from JSON and the parcel
    @Transient
    private var valid = true
}
