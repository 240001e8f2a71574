/*
 * Provides the shared AudioLogger instance with tag and log type set to audio_follow.
 */
package com.edu.android.daliketang.audiofollow

object AudioFollowLogger : AudioLogger("audio_follow", "audio_follow_log")
