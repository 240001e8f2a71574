package com.edu.classroom.exposebase

/**
 * What the classroom offers the app outside a room: clearing the stored playbacks and preloading a
 * playback before its room is entered.
 */
interface ExternalCallApi {
  fun cleanCache()

  fun tryPreloadPlayback(playbackInitParams: PlaybackInitParams)
}
