/*
 * Holds the ability-test report parsed from the exam_report key; if that key is absent, reading
 * examReport throws UninitializedPropertyAccessException.
 */
package com.edu.android.daliketang.exam.provider

import com.edu.android.daliketang.exam.entity.AbilityTestReport
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class AbilityTestReportResponse : BaseResponse() {
    @SerializedName(value = "exam_report")
    lateinit var examReport: AbilityTestReport
        private set
}
