/*
 * Open base class that turns nine PlaybackListener callbacks into explicit no-ops; unlike
 * PlaybackEventAdapter, it leaves onTeacherPlayback and every later callback to the interface
 * defaults.
 */
package com.edu.classroom.playback

import com.edu.classroom.base.player.PlayerException

open class PlaybackListenerAdapter : PlaybackListener {

    override fun onReady() = Unit

    override fun onPause() = Unit

    override fun onResume() = Unit

    override fun onStop() = Unit

    override fun onError(error: PlayerException) = Unit

    override fun onPlayingChanged(playing: Boolean) = Unit

    override fun onPlayingChangedAt(playing: Boolean, timestamp: Long) = Unit

    override fun onSpeedChanged(speed: Float) = Unit

    override fun onVolumeChanged(volume: Int) = Unit

}
