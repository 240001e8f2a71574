/*
 * Holds the description of one playback room as parsed by Gson. Each property is read from the
 * snake_case JSON key named in its SerializedName annotation.
 */
package com.edu.classroom.playback.model

import com.google.gson.annotations.SerializedName

/**
 * The link-mic list, tag list and compete flag are var, so they can be replaced after parsing;
 * enableCompete defaults to false when built from Kotlin.
 */
data class PlaybackInfo(
  @SerializedName("room_id")
  val roomId: String,
  @SerializedName("msg_key")
  val msgKey: String,
  @SerializedName("playback_uri")
  val playbackUri: String,
  @SerializedName("cover_url")
  val coverUrl: String,
  @SerializedName("start_time")
  val startTime: Long,
  @SerializedName("last_watch_time")
  val lastWatchTime: Long,
  @SerializedName("link_prefix")
  val linkPrefix: String,
  @SerializedName("linkmic")
  var linkMicInfoList: List<LinkMicPlaybackInfo>,
  @SerializedName("mark")
  var tagList: List<TagData>,
  @SerializedName("enable_compete")
  var enableCompete: Boolean = false
)
