/*
 * Carries a tutor's comment with that tutor's name and head image URL, mapped by Gson.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName

data class CommentInfo(
  @field:SerializedName("comment")
  val comment: String,

  @field:SerializedName("tutor_head_url")
  val headUrl: String,

  @field:SerializedName("tutor_name")
  val tutorName: String
)
