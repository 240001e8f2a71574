/*
 * Gson model of a sub-order evaluation record; it extends BaseResponse so it can be the direct
 * result of getExpressSubOrderRecord.
 */
package com.edu.android.daliketang.mine.repository.bean

import com.edu.android.base.comment.bean.EvaluationConfig
import com.edu.android.base.comment.bean.UserEvaluationRecord
import com.edu.android.course.api.model.Card
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class SubOrderRecord : BaseResponse() {
    @SerializedName("has_evaluated")
    var hasEvaluated: Boolean = false
    /**
     * Because this is lateinit, reading evaluationConfig before Gson sets it, for example when the
     * evaluation_config key is absent, throws UninitializedPropertyAccessException.
     */
    @SerializedName("evaluation_config")
    lateinit var evaluationConfig: EvaluationConfig
    @SerializedName("card")
    var card: Card? = null
    @SerializedName("user_evaluation_record")
    var userEvaluationRecord: UserEvaluationRecord? = null

    @SerializedName("head_message")
    var headMessage: String? = null
}
