package com.edu.classroom.playback

import com.edu.classroom.base.player.PlayerException

/**
 * onPositionChanged carries the player's position tick (ms), onVolumeChanged its buffered percent;
 * these two and onTeacherPlayback have empty defaults, every other callback must be implemented.
 */
interface PlaybackListener {
    fun onReady()
    fun onPause()
    fun onResume()
    fun onStop()
    fun onTeacherPlayback(teacherId: String, width: Int, height: Long) {}
    fun onError(error: PlayerException)
    fun onPlayingChanged(playing: Boolean)
    fun onPlayingChangedAt(playing: Boolean, timestamp: Long)
    fun onSpeedChanged(speed: Float)
    fun onVolumeChanged(volume: Int) {}
    fun onPositionChanged(position: Int) {}
}
