package com.edu.classroom.playback

/**
 * Extends a user's playback player state with an optional video description that stays null until
 * set.
 */
class UserPlaybackInfo(uid: String) : PlaybackPlayerState(uid) {

    var videoInfo: VideoInfo2? = null

}
