/*
 * Holds the exam history list parsed from exam_history_list; if that key is missing, reading
 * examHistoryList throws UninitializedPropertyAccessException.
 */
package com.edu.android.daliketang.exam.provider

import com.edu.android.daliketang.exam.entity.AbilityTestRecord
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class ExamHistoryResponse : BaseResponse() {

    @SerializedName(value = "exam_history_list")
    lateinit var examHistoryList: List<AbilityTestRecord>
        private set
}
