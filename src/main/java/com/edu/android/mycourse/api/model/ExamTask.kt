/*
 * One exam entry as Gson reads it from JSON, with the current user's own result nested inside when
 * it is present.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

data class ExamTask(
        @SerializedName("exam_id") val examId: String,
        @SerializedName("rel_keshi_id") val relKeshiId: String,
        @SerializedName("exam_enter_time") val enterTime: Int,
        @SerializedName("exam_time_text") val timeText: String,
        @ExamStatus @SerializedName("exam_status") val examStatus: Int,
        @SerializedName("user_exam_status_info") val userExamInfo: UserExamInfo?) {

    /**
     * The parent field is nullable, so callers must handle a task that carries no per-user status,
     * score or entered flag.
     */
    data class UserExamInfo(@UserExamStatusV2 @SerializedName("user_exam_status") val userExamStatus: Int,
                            @SerializedName("score") val score: Int,
                            @SerializedName("entered_exam") val enteredExam: Boolean)
}
