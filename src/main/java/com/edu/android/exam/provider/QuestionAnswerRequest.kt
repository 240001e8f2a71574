/*
 * Gson request body pairing an examination id with one answer node, serialized under snake_case
 * keys.
 */
package com.edu.android.exam.provider

import com.edu.android.exam.api.AnswerNode
import com.google.gson.annotations.SerializedName

class QuestionAnswerRequest(id: String, answerNode: AnswerNode) {

  @SerializedName("examination_id")
  private val examinationId: String = id

  @SerializedName("answer_node")
  private val answerNode: AnswerNode = answerNode
}
