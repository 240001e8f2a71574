package com.edu.android.base.comment.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EvaluationConfig(
        @SerializedName("config_id")
        val configId: String,

        // 评价维度列表
        @SerializedName("dimension_list")
        val dimensionList: List<EvaluationDimensionConfig>,

        // 评价最高分
        @SerializedName("max_grade_value")
        val maxGrade: Int,

        // 评价类型: 3 is the simple evaluation (graded by its first dimension), others are complex
        @SerializedName("evaluation_type")
        val evaluationType: Int = 0
) : Parcelable

/** The creator that @Parcelize generates for EvaluationConfig, which Kotlin code can't name. */
@Suppress("UNCHECKED_CAST")
fun evaluationConfigCreator(): Parcelable.Creator<EvaluationConfig> =
        EvaluationConfig::class.java.getField("CREATOR").get(null) as Parcelable.Creator<EvaluationConfig>
