/*
 * Models the server's report for one finished exam: the paper, each question's user answer, score,
 * time used, report page URL, coin count and exam status. Extending BaseResponse adds whatever
 * fields that base class declares.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.mycourse.api.model.UserExamStatus
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ExamReport(
  @field:SerializedName("paper")
  val paper: Paper,

  @field:JsonAdapter(UserAnswerMapJsonDeserializer::class)
  @field:SerializedName("user_question_map")
  val userQuestionMap: Map<String, UserQuestion>,

  @field:SerializedName("user_exam_score")
  val userScore: Int,

  @field:SerializedName("used_time")
  val usedTime: String,

  @field:SerializedName("report_url")
  val reportH5Url: String,

  @field:SerializedName("gold_coin_cnt")
  val goldCoinCnt: Int,

  @field:SerializedName("user_exam_status")
  @UserExamStatus
  val userExamStatus: Int
) : BaseResponse()
