/*
 * Holds one live session's state, display text, teacher name and the ids linking it to its keci,
 * keshi, lesson and exam, all read by Gson from JSON.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class LiveInfo(
  @SerializedName("live_state")
  val state: State,
  @SerializedName("live_text")
  val liveText: String,
  @SerializedName("live_teacher_name")
  val teacherName: String,
  @SerializedName("keci_id")
  val keciId: String,
  @SerializedName("keshi_id")
  val keshiId: String,
  @SerializedName("lesson_id")
  val lessonId: String,
  @SerializedName("exam_id")
  val examId: String,
  @SerializedName("keshi_type")
  val keshiType: Int
) {
  /**
   * Gson matches the JSON codes "0" to "3" to these constants by their serialized names, so code
   * "2" becomes NEXT.
   */
  enum class State {
    @SerializedName("0")
    UNKNOWN,
    @SerializedName("1")
    LIVE,
    @SerializedName("2")
    NEXT,
    @SerializedName("3")
    FINISHED
  }
}
