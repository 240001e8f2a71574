package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

/**
 * 答题结果协议载体，承载提交类型、题目、答案及状态等信息。
 */
data class LegoAnswerResult(
    @SerializedName("submit_type")
    val submitType: String?,
    @SerializedName("questions")
    val userQuestions: List<UserQuestion>?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("page_index")
    val pageIndex: Int?,
    @SerializedName("user_answer")
    val userAnswer: List<UserAnswer>?,
    @SerializedName("question_source")
    val questionSource: Int?
)
