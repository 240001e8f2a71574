/*
 * One rating dimension, read from JSON through its SerializedName keys and made Parcelable by
 * @Parcelize so it can travel in a Bundle. Its type is an Int marked with EvaluationDimensionType,
 * and each dimension carries its own list of grade configs.
 */
package com.edu.android.base.comment.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EvaluationDimensionConfig(
        @SerializedName("dimension_id")
        val dimensionId: String,

        @SerializedName("dimension_name")
        val dimensionName: String,

        @SerializedName("dimension_desc")
        val dimensionDesc: String,

        // 评价维度icon
        @SerializedName("dimension_image_url")
        val imgUrl: String,

        @SerializedName("dimension_type")
        @EvaluationDimensionType
        val type: Int,

        // 评价等级列表
        @SerializedName("evaluation_grade_config_list")
        val evaluationGradeConfigs: List<EvaluationGradeConfig>
) : Parcelable
