/*
 * Passes events from the synchronized video player to every registered PlaybackEventAdapter, in
 * the order the adapters were added. The one shared listener is attached to the player the first
 * time an adapter is added. It is detached when a removal leaves the list empty, and a later add
 * attaches it again. The registered flag keeps the attach and detach from happening twice. Each
 * position change is also checked against the ElapsedTimer, and the player is seeked back into
 * line when the two drift too far apart.
 */
package com.edu.classroom.airecord.factory

import com.edu.classroom.airecord.log.RecordLogger
import com.edu.classroom.airecord.module.ElapsedTimer
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.SyncVideoManager
import javax.inject.Inject

/**
 * 播放相关的 Wrapper 管理接口
 */
class PlaybackWrapperManager @Inject constructor(
    private val player: SyncVideoManager,
    private val progressManager: ElapsedTimer
) : PlaybackWrapperRegistry {
    private var teacherId: String? = null

    /**
     * addWrapper does not add an adapter that is already in the list, so each adapter is told
     * about an event once.
     */
    private var wrappers: MutableList<PlaybackEventAdapter> = ArrayList()
    /**
     * True while playerListener is attached to the player.
     */
    private var registered = false

    private val playerListener = object : PlaybackListener {

        override fun onTeacherPlayback(teacherId: String, resolution: Int, startTime: Long) {
            // Keeps the most recent teacher id from the player.
            this@PlaybackWrapperManager.teacherId = teacherId
            wrappers.forEach {
                it.onTeacherPlayback(teacherId, resolution, startTime)
            }
        }

        override fun onPlayingChangedAt(playing: Boolean, systemTime: Long) {
            wrappers.forEach { it.onPlayingChangedAt(playing, systemTime) }
        }

        override fun onPositionChanged(volume: Int) {
            // The drift check runs before the adapters are notified. They still get the position
            // the player reported, even if a seek was just issued.
            seekTeacherVideoIfNeed(volume)
            wrappers.forEach { it.onPositionChanged(volume) }
        }

        override fun onPause() {
            wrappers.forEach { it.onPause() }
        }

        override fun onSpeedChanged(speed: Float) {
            wrappers.forEach { it.onSpeedChanged(speed) }
        }

        override fun onPlayingChanged(playing: Boolean) {
            wrappers.forEach { it.onPlayingChanged(playing) }
        }

        override fun onResume() {
            wrappers.forEach { it.onResume() }
        }

        override fun onStop() {
            wrappers.forEach { it.onStop() }
        }

        override fun onError(error: PlayerException) {
            wrappers.forEach { it.onError(error) }
        }

        override fun onReady() {
            wrappers.forEach { it.onReady() }
        }
    }

    override fun addWrapper(wrapper: PlaybackEventAdapter) {
        // Runs before the duplicate check, so even a repeated add makes sure the listener is
        // attached.
        registerListener()
        if (wrappers.contains(wrapper)) {
            return
        }

        wrappers.add(wrapper)
    }

    override fun removeWrapper(wrapper: PlaybackEventAdapter) {
        // Removing an adapter that is not in the list still runs the emptiness check.
        wrappers.remove(wrapper)
        unregisterListenerIfEmpty()
    }

    private fun registerListener() {
        if (registered) {
            return
        }

        player.addListener(playerListener)
        registered = true
    }

    private fun unregisterListenerIfEmpty() {
        if (!registered) {
            return
        }
        // Detaches the listener only when no adapters remain.
        if (wrappers.isEmpty()) {
            player.removeListener(playerListener)
            registered = false
        }
    }

    /**
     * 老师视频的时间和音频时间相差超过 2s 时，就将老师播放器 seek 到音频时间
     */
    private fun seekTeacherVideoIfNeed(volume: Int) {
        val audioPlayerTime = progressManager.getElapsedTime()
        // A negative elapsed time skips the drift check.
        if (audioPlayerTime < 0) {
            return
        }
        // For example, an elapsed time of 10_000 and a position of 7_500 differ by 2_500, so the
        // player seeks to 10_000. A position of 8_500 differs by 1_500 and causes no seek. A
        // difference of exactly 2000 causes no seek.
        if (Math.abs(audioPlayerTime - volume) > 2000) {
            RecordLogger.info("seekTeacherVideoIfNeed $audioPlayerTime")
            player.seekTo(audioPlayerTime.toInt())
        }
    }
}
