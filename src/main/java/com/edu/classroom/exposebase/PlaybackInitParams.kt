package com.edu.classroom.exposebase

/**
 * The playback a preload asks for; two requests for the same room, class, lesson and course are equal.
 */
data class PlaybackInitParams(
  val roomId: String,
  val xiaobanId: String,
  val keshiId: String,
  val courseId: String
)
