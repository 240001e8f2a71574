/*
 * Version-three config reply that swaps the three tag lists for one EvaluationConfig and exposes
 * the need flag and item id.
 */
package com.edu.classroom.comment.api.provider

import android.os.Parcelable
import com.edu.classroom.base.network.BaseResponse
import com.edu.classroom.comment.api.entity.EvaluationConfig
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * evaluationConfig is nullable, so callers must handle a reply that omits it; evaluationKeshiType
 * stays private.
 */
@Parcelize
class KeciConfigResponseV3(@SerializedName("user_need_evaluation") val userNeedEvaluation: Boolean,
                           @SerializedName("evaluation_keshi_id") val evaluationKeshiId: String,
                           @SerializedName("evaluation_keshi_type") private val evaluationKeshiType: Int,
                           @SerializedName("evaluation_config") val evaluationConfig: EvaluationConfig?) : BaseResponse(), Parcelable
