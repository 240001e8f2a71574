/*
 * Gson maps one exam entry into this model; the user's exam status stays a raw Int tagged with
 * @UserExamStatus.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

data class Homework(
    @SerializedName("exam_id")
    val examId: String,
    @SerializedName("user_exam_status")
    @UserExamStatus
    val userExamStatus: Int,
    @SerializedName("score")
    val score: Int
)
