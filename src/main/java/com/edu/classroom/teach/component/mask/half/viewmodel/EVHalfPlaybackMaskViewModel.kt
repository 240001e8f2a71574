/*
 * Drives a playback mask UI by copying player callbacks into LiveData and passing UI commands on
 * to the SyncVideoManager. Construction registers a PlaybackListener with the player and a
 * GameFsmListener with the class game service, and onCleared removes both. The player listener
 * publishes playing state, progress, speed and formatted position and duration text. Position
 * updates are ignored while setDragging(true) is in effect, so the UI must clear the flag when a
 * seek gesture ends. The game listener forces 1x speed while a class game is ON and reapplies the
 * remembered speed when it turns OFF.
 */
package com.edu.classroom.teach.component.mask.half.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.ui.di.UiReleasable
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameFsmListener
import com.edu.classroom.message.MessageProvider
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomStore
import com.edu.classroom.teach.component.mask.time.TimeFormatter
import com.edu.classroom.teach.component.mask.viewmodel.MaskViewModel

import edu.drariza.classgame.GameFsmData

import javax.inject.Inject

class EVHalfPlaybackMaskViewModel @Inject constructor(
    roomManager: RoomStore,
    private val classGameManager: ClassGameService,
    private val player: SyncVideoManager,
    maskUiManager: UiReleasable,
    private val messageManager: MessageProvider
) : MaskViewModel(maskUiManager, roomManager) {
    /**
     * Set by onTeacherPlayback and divided by 1000 before formatting; it stays 0 until that
     * callback runs, so seekProgress is 0 before then.
     */
    private var duration: Int = 0
    /**
     * Written by pauseTemporarily and read by resumeIfPaused; it stays false until
     * pauseTemporarily is called.
     */
    private var wasPlaying = false
    private var dragging: Boolean = false

    private val playbackListener = HalfPlaybackListener()
    val roomActive = messageManager.getConnectedState()
    val playing = MutableLiveData(false)
    val progress = MutableLiveData(0)
    val seekProgress = MutableLiveData(0)
    val playbackSpeed = MutableLiveData(1f)
    val durationLive = MutableLiveData(0)

    private val durationText = MutableLiveData<String>()
    val durationTextData: LiveData<String> = durationText

    private val positionText = MutableLiveData<String>()
    val positionTextData: LiveData<String> = positionText

    private var classGameStatus: ClassGameStatus = ClassGameStatus.OFF
    /**
     * Last speed the player reported through onSpeedChanged; the game listener reapplies it when a
     * game ends.
     */
    private var speed: Float = 1f

    private val classGameListener = object : GameFsmListener {
        override fun onGameStatusChanged(status: ClassGameStatus, data: GameFsmData) {
            // A repeated notification of the same status is ignored, so a second ON cannot
            // overwrite the speed saved at the first.
            if (classGameStatus != status) {
                setClassGameStatus(status)
                if (status == ClassGameStatus.ON) {
                    // Keep the user's speed so it can be restored when the game ends
                    val old = speed
                    setPlaybackSpeed(1f)
                    // If the player reports 1f back through onSpeedChanged before this line, speed
                    // would hold 1f; reassigning old keeps, for example, a user's 1.5f for the OFF
                    // branch.
                    speed = old
                } else if (status == ClassGameStatus.OFF) {
                    // Reapplies the saved speed, such as 1.5f, after a game forced playback to 1f.
                    setPlaybackSpeed(speed)
                }
            }
        }
    }

    /**
     * Each instance registers once here, and onCleared removes both registrations.
     */
    init {
        player.addListener(playbackListener)
        classGameManager.addStatusListener(classGameListener)
    }

    fun setDragging(dragging: Boolean) {
        this.dragging = dragging
    }

    fun isDragging(): Boolean {
        return dragging
    }

    fun setClassGameStatus(classGameStatus: ClassGameStatus) {
        this.classGameStatus = classGameStatus
    }

    fun getClassGameStatus(): ClassGameStatus {
        return classGameStatus
    }

    fun togglePlayPause() {
        if (playing.value == false) {
            player.stop()
        } else {
            player.pause()
        }
    }

    fun seekTo(position: Int) {
        player.seekTo(position)
    }

    fun setPlaybackSpeed(speed: Float) {
        player.setSpeed(speed)
    }

    fun pauseTemporarily() {
        // A null LiveData value counts as not playing.
        wasPlaying = playing.value ?: false
        player.pause()
    }

    fun resumeIfPaused() {
        if (wasPlaying) {
            player.stop()
        }
    }

    /**
     * Integer division drops the fraction, so 65999 becomes 65 before formatting.
     */
    fun updatePositionText(position: Int) {
        val displayPosition = position.toLong() / 1000
        val positionStr = TimeFormatter.formatDuration(displayPosition)
        positionText.value = positionStr
    }

    /**
     * Unregistering keeps the player and game service from calling back into this cleared
     * instance.
     */
    override fun onCleared() {
        super.onCleared()
        classGameManager.removeStatusListener(classGameListener)
        player.removeListener(playbackListener)
    }

    inner class HalfPlaybackListener : PlaybackListener {
        /**
         * Stores the reported position as the total duration. For example, 125000 gives 125 for
         * the duration text, durationLive gets 125000, and the position text resets.
         */
        override fun onTeacherPlayback(teacherId: String, position: Int, timestamp: Long) {
            duration = position
            val displayDuration = duration.toLong() / 1000
            val durationStr = TimeFormatter.formatDuration(displayDuration)
            positionText.value = "00:00"
            durationText.value = durationStr
            durationLive.value = duration
        }

        override fun onReady() {
        }

        override fun onSpeedChanged(speed: Float) {
            this@EVHalfPlaybackMaskViewModel.speed = speed
            playbackSpeed.value = speed
        }

        override fun onVolumeChanged(volume: Int) {
            // Percentage of the total duration
            seekProgress.value = (volume / 100f * duration).toInt()
        }

        override fun onPause() {
            playing.value = false
            // Goes through onPositionChanged, so while dragging the reset to 0 is skipped and
            // progress keeps its value.
            onPositionChanged(0)
        }

        override fun onPositionChanged(position: Int) {
            // While the user drags the seek bar, player updates are dropped so they do not move
            // the thumb under the finger.
            if (isDragging()) return
            progress.value = position
            val displayPosition = position.toLong() / 1000
            val positionStr = TimeFormatter.formatDuration(displayPosition)
            positionText.value = positionStr
        }

        override fun onResume() {
            playing.value = false
        }

        override fun onStop() {
            playing.value = true
        }

        override fun onError(error: PlayerException) {
        }

        override fun onPlayingChanged(playing: Boolean) {
        }

        override fun onPlayingChangedAt(playing: Boolean, position: Long) {
        }
    }

    /**
     * Queries the service directly, unlike getClassGameStatus, which returns the status cached by
     * the listener.
     */
    fun isGameRunning(): Boolean {
        return classGameManager.isRunning()
    }
}
