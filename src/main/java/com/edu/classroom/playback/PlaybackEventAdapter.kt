/*
 * Overrides ten PlaybackListener callbacks with explicit no-ops and is open, so a subclass
 * overrides only the events it needs; the remaining callbacks keep the interface's own empty
 * defaults.
 */
package com.edu.classroom.playback

import com.edu.classroom.base.player.PlayerException

/**
 * 默认空实现，复写我需要的事件即可
 */
open class PlaybackEventAdapter : PlaybackListener {
    override fun onError(error: PlayerException) = Unit
    override fun onSpeedChanged(speed: Float) = Unit
    override fun onStop() = Unit
    override fun onTeacherPlayback(teacherId: String, width: Int, height: Long) = Unit
    override fun onPlayingChanged(playing: Boolean) = Unit
    override fun onPlayingChangedAt(playing: Boolean, timestamp: Long) = Unit
    override fun onPause() = Unit
    override fun onVolumeChanged(volume: Int) = Unit
    override fun onResume() = Unit
    override fun onReady() = Unit
}
