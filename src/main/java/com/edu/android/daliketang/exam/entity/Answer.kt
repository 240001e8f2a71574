/*
 * Holds one answer read by Gson: its QuestionType-tagged kind, the result strings and an option
 * key.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName

class Answer(
  @field:SerializedName("answer_type")
  @QuestionType
  var answerType: String?,

  @field:SerializedName("answer_result")
  var answerResults: ArrayList<String>?,

  @field:SerializedName("option_key")
  var optionKey: String = ""
)
