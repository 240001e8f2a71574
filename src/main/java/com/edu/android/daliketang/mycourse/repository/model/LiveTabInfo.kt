/*
 * Bubble message and tab text that Gson reads from the response's live_tab_info object.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class LiveTabInfo(
  @SerializedName("bubble_message")
  val bubbleMessage: String,
  @SerializedName("tab_info")
  val tabInfo: String
)
