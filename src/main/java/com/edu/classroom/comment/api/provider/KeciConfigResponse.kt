/*
 * Holds the evaluation config reply: whether the user must evaluate, the id and type of the
 * evaluated item, and the positive, neutral and negative tag lists. Gson maps the snake_case keys
 * onto the constructor properties, and Parcelize carries all six through a Parcel.
 */
package com.edu.classroom.comment.api.provider

import android.os.Parcelable
import com.edu.classroom.base.network.BaseResponse
import com.edu.classroom.comment.api.entity.TagInfo
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * No property is public, so values are reached only through Gson and the Parcel code.
 */
@Parcelize
class KeciConfigResponse(@SerializedName("user_need_evaluation") private val userNeedEvaluation: Boolean,
                         @SerializedName("evaluation_keshi_id") private val evaluationKeshiId: String,
                         @SerializedName("evaluation_keshi_type") private val evaluationKeshiType: Int,
                         @SerializedName("positive_tag_list") private val positiveTags: List<TagInfo>,
                         @SerializedName("neutral_tag_list") private val neutralTags: List<TagInfo>,
                         @SerializedName("negative_tag_list") private val negativeTags: List<TagInfo>) : BaseResponse(), Parcelable
