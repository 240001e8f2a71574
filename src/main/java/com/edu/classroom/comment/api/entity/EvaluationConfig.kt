/*
 * Parcelable evaluation settings that Gson fills from snake_case JSON keys: an id, the list of
 * rated dimensions and the highest grade value, with a companion holding the static PatchProxy
 * redirect slot.
 */
package com.edu.classroom.comment.api.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EvaluationConfig(
        @SerializedName("config_id") val configId: String,
        @SerializedName("dimension_list") val dimensionList: List<EvaluationDimensionConfig>,
        @SerializedName("max_grade_value") val maxGrade: Int
) : Parcelable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
