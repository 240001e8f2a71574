/*
 * Describes one tag on a playback timeline as parsed by Gson. Equality and hashing use the id
 * only, so copies with the same id collapse in sets and maps.
 */
package com.edu.classroom.playback.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class TagData(
    @SerializedName("id")
    val tagId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("img_url")
    val tagImgUrl: String,
    @SerializedName("mark_time")
    val tagTime: Long,
    @SerializedName("playback_relative_time")
    val playbackStartTime: Long
) {
  // Tags are identified by their id alone.
  override fun equals(other: Any?): Boolean {
    if (other is TagData) {
      // TextUtils.equals compares the ids even when either one is null.
      return TextUtils.equals(this.tagId, other.tagId)
    }
    return false
  }

  override fun hashCode(): Int {
    // Only tagId is hashed, to stay consistent with equals, which ignores every other field.
    return tagId.hashCode()
  }
}
