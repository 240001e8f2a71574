/*
 * Describes one scheduled exam: its paper, plus start, end, report-delay and current server
 * timestamps.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName

data class Examination(
  @SerializedName("examination_id")
  val id: String = "",

  @SerializedName("start_ts")
  val startTime: Int = 0,

  @SerializedName("end_ts")
  val endTime: Int = 0,

  @SerializedName("report_delay_time")
  val delayTime: Int = 0,

  @SerializedName("paper")
  val paper: Paper,

  @SerializedName("current_ts")
  val currentTime: Int = 0
) {

  /**
   * This is a body property, so data-class equals, hashCode and copy leave it out.
   */
  var serverTimeInterval: Int = 0
}
