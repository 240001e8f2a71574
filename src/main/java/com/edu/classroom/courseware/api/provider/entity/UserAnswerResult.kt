package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

/**
 * 用户答题结果。
 */
data class UserAnswerResult(
  @SerializedName("result")
  val result: List<String>? = null,
  @SerializedName("results")
  val results: HashMap<String, QuizAnswer>? = null,
  @SerializedName("type")
  val type: String? = null
)
