package com.edu.classroom.playback

import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.model.Playback
import io.reactivex.Completable

/**
 * onPositionChanged carries the player's position tick (ms), onVolumeChanged its buffered percent.
 * The older playback screen's components listen through the same interface: onPlaybackLoaded and
 * onInit once the playback is loaded, onPreSeek before a seek and onSeek after it, onProgress with
 * the player's position, onPlay and onPause when the user plays and pauses, onComplete when the recording has played to its end
 * and onRelease once the screen's controller is released, after onStop (the chat and class video
 * components also name onPlayback and onMessage);
 * every callback has an empty default, so each listener overrides its own.
 */
interface PlaybackListener {
    fun onReady() {}
    fun onPause() {}
    fun onResume() {}
    fun onStop() {}
    fun onTeacherPlayback(teacherId: String, width: Int, height: Long) {}
    fun onError(error: PlayerException) {}
    fun onPlayingChanged(playing: Boolean) {}
    fun onPlayingChangedAt(playing: Boolean, timestamp: Long) {}
    fun onSpeedChanged(speed: Float) {}
    fun onVolumeChanged(volume: Int) {}
    fun onPositionChanged(position: Int) {}
    fun onPlaybackLoaded(playback: Playback): Completable = Completable.complete()
    fun onInit(playback: Playback): Completable = Completable.complete()
    fun onPreSeek() {}
    fun onSeek(playback: Playback, timestamp: Long): Completable = Completable.complete()
    fun onProgress(progress: Int) {}
    fun onPlayback(playback: Playback) {}
    fun onMessage(message: Message) {}
    fun onPlay() {}
    fun onComplete() {}
    fun onRelease() {}
}
