/*
 * One live keshi's id, lesson id, time and text as plain strings, with its status parsed into the
 * shared Keshi.State enum.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.mycourse.api.model.Keshi
import com.google.gson.annotations.SerializedName

data class LiveKeshiInfo(
  @SerializedName("keshi_id")
  val keshiId: String,
  @SerializedName("live_time")
  val liveTime: String,
  @SerializedName("live_text")
  val liveText: String,
  @SerializedName("lesson_id")
  val lessonId: String,
  @SerializedName("keshi_status")
  val keshiStatus: Keshi.State
)
