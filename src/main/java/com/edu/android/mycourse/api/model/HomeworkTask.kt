/*
 * Gson maps one homework assignment from JSON: its bound keshi, optional deadline and homework
 * status, plus a nested UserHomeworkInfo object with the user's own status and score.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

data class HomeworkTask(
    @SerializedName("homework_id")
    val homeworkId: String,
    @SerializedName("bind_keshi_id")
    val relKeshiId: String,
    @SerializedName("homework_deadline")
    val homeworkDDLine: String?,
    @SerializedName("homework_status")
    @HomeworkStatus
    val homeworkStatus: Int,
    @SerializedName("user_homework_info")
    val userHomeworkInfo: UserHomeworkInfo,
) {
    data class UserHomeworkInfo(
        @SerializedName("user_homework_status")
        @UserHomeworkStatus
        val userHomeworkStatus: Int,
        @SerializedName("score")
        val score: Int,
        @SerializedName("score_text")
        val scoreText: String
    )
}
