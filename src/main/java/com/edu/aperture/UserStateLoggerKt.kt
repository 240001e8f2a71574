/*
 * Adds logging helpers on ApertureLogger for message-merge and ban state changes. Four of them
 * write one debug line with labelled fields, and logBanStateFail writes an error entry with a
 * Bundle. Tags are written as their enum ordinal, so the logged number follows MessageTag's
 * declaration order.
 */
package com.edu.aperture

import android.os.Bundle
import com.edu.classroom.MessageTag
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.rtc.api.UserStream

/**
 * Logs one user's pull request, reading the uid and pull flags from the UserStream.
 */
fun ApertureLogger.logMergeUserState(roomId: String, tag: MessageTag, userStream: UserStream) {
  ApertureLogger.d(
    "merge_user_state_change room_id:$roomId, " +
      "tag:${tag.ordinal}, " +
      "uid:${userStream.getUid()}, " +
      "pull_audio:${userStream.isPullAudio()}, " +
      "pull_video:${userStream.isPullVideo()}"
  )
}

/**
 * Logs a pull change that applies to a whole tag, with no uid.
 */
fun ApertureLogger.logMergeTagState(roomId: String, tag: MessageTag, pullAudio: Boolean, pullVideo: Boolean) {
  ApertureLogger.d(
    "merge_tag_state_change room_id:$roomId, " +
      "tag:${tag.ordinal}, " +
      "pull_audio:$pullAudio, " +
      "pull_video:$pullVideo"
  )
}

/**
 * Logs the ban flags requested for one uid under a tag.
 */
fun ApertureLogger.logBanState(roomId: String, tag: MessageTag, uid: String, banAudio: Boolean, banVideo: Boolean) {
  ApertureLogger.d(
    "merge_ban_state_change room_id:$roomId, " +
      "tag:${tag.ordinal}, " +
      "uid:$uid, " +
      "ban_audio:$banAudio, " +
      "ban_video:$banVideo"
  )
}

/**
 * This is the only error-level helper. The whole nested state map is written as text so that the
 * failing update can be compared with the stored state.
 */
fun ApertureLogger.logBanStateFail(userState: Map<String, Map<String, UserStreamStateTracker.MessageUserState>>, roomId: String, uid: String, tag: MessageTag, banAudio: Boolean, banVideo: Boolean) {
  ApertureLogger.e(
    "update_user_state_fail",
    extra = Bundle().apply {
      putString("user_state", userState.toString())
      putString("room_id", roomId)
      putString("uid", uid)
      putInt("tag", tag.ordinal)
      putBoolean("ban_audio", banAudio)
      putBoolean("ban_video", banVideo)
    }
  )
}

/**
 * The four states are logged as plain integers, with no mapping to names.
 */
fun ApertureLogger.logUpdateUserState(
  roomId: String,
  uid: String,
  userAudioState: Int,
  userVideoState: Int,
  audioBanState: Int,
  videoBanState: Int
) {
  ApertureLogger.d(
    "update_user_state " +
      "roomId:$roomId, " +
      "uid:$uid, " +
      "user_audio_state:$userAudioState, " +
      "user_video_state:$userVideoState, " +
      "audio_ban_state: $audioBanState, " +
      "video_ban_state: $videoBanState"
  )
}
