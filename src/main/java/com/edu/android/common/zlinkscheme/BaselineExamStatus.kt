/*
 * Parsed reply of getBaselineStatus, adding exam and user status codes plus ids to the
 * BaseResponse fields; Gson fills the private fields and callers only read them.
 */
package com.edu.android.common.zlinkscheme

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 基线检测
 */
class BaselineExamStatus : BaseResponse() {
    @SerializedName("exam_status")
    private var _examStatus: Int = 0
    val examStatus: Int
        get() = _examStatus

    @SerializedName("user_exam_status")
    private var _userExamStatus: Int = 0
    val userExamStatus: Int
        get() = _userExamStatus

    /**
     * Reading this throws if the examination_id key was absent or null in the reply.
     */
    @SerializedName("examination_id")
    lateinit var examinationId: String
        private set

    @SerializedName("period_id")
    lateinit var periodId: String
        private set
}
