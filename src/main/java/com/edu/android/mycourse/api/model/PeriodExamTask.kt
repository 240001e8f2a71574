/*
 * Holds one period exam entry decoded by Gson, with each property filled from the snake_case JSON
 * key named in its SerializedName annotation.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

data class PeriodExamTask(
    @SerializedName("period_exam_id") val periodExamId: String,
    @SerializedName("user_exam_status") @UserExamStatusV2 val userExamStatus: Int,
    @SerializedName("period_exam_deadline") val periodExamDeadline: String,
    @SerializedName("exam_status") @ExamStatus val examStatus: Int,
    @SerializedName("period_exam_name") val periodExamName: String,
    @SerializedName("exam_end_time_text") val examEndTimeText: String,
    @SerializedName("score") val periodExamScore: Int
)
