/*
 * Parcelable description of one evaluation dimension, filled by Gson from snake_case keys: its id,
 * name, description, image URL, an Int type marked with EvaluationDimensionType, and the grade
 * options offered for it as EvaluationGradeConfig entries; instances make up an EvaluationConfig's
 * dimension list.
 */
package com.edu.classroom.comment.api.entity

import com.edu.android.base.comment.bean.EvaluationDimensionType
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EvaluationDimensionConfig(
        @SerializedName("dimension_id") val dimensionId: String,
        @SerializedName("dimension_name") val dimensionName: String,
        @SerializedName("dimension_desc") val dimensionDesc: String,
        @SerializedName("dimension_image_url") val imgUrl: String,
        @SerializedName("dimension_type") @EvaluationDimensionType val type: Int,
        @SerializedName("evaluation_grade_config_list") val evaluationGradeConfigs: List<EvaluationGradeConfig>
) : Parcelable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
