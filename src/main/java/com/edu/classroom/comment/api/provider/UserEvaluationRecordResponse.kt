/*
 * Holds the user's past evaluation record, null when absent, with the evaluated flag and the
 * config; Gson fills it and Parcelize carries the three constructor values.
 */
package com.edu.classroom.comment.api.provider

import android.os.Parcelable
import com.edu.classroom.base.network.BaseResponse
import com.edu.classroom.comment.api.entity.EvaluationConfig
import com.edu.classroom.comment.api.entity.UserEvaluationRecord
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class UserEvaluationRecordResponse(@SerializedName("has_evaluated") val hasEvaluated: Boolean,
                                   @SerializedName("user_evaluation_record") val userEvaluationRecord: UserEvaluationRecord?,
                                   @SerializedName("evaluation_config") val evaluationConfig: EvaluationConfig) : BaseResponse(), Parcelable {

    // Local state, excluded from JSON and the parcel
    @Transient
    var position: Int = 0
    /**
     * After unparceling, the constructor runs again, so position is reset to 0 and ready to true.
     */
    @Transient
    var ready = true
}
