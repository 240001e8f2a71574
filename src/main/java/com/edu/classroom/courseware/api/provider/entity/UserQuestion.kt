/*
 * Gson-mapped user answer for one question; pageIndex and userAnswer use snake_case JSON keys.
 */
package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

data class UserQuestion(
    @SerializedName("page_index")
    var pageIndex: Int?,
    var questionId: String?,
    @SerializedName("user_answer")
    var userAnswer: UserAnswerResult?
)
