/*
 * Connects a PlaybackPlayer to LiveData for a playback control overlay. Play, pause, seek and
 * speed requests go straight to the player. The view state changes only when the player reports
 * back through PlaybackListener, which sets playing, progress, buffered position, speed and the
 * time labels. A class-game listener forces normal speed while a game is ON and restores the last
 * reported rate when it turns OFF. Both listeners are registered in init and removed in onCleared.
 */
package edu.jalbelia.classroom.teach.component.mask.trisplit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import edu.jalbelia.classroom.base.player.PlayerException
import edu.jalbelia.classroom.classgame.api.ClassGameStatus
import edu.jalbelia.classroom.classgame.api.ClassGameListener
import edu.jalbelia.classroom.classgame.api.ClassGameManager
import edu.jalbelia.classroom.message.MessageManager
import edu.jalbelia.classroom.playback.PlaybackCallback
import edu.jalbelia.classroom.playback.PlaybackPlayer
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.teach.component.mask.util.TimeFormatUtils
import edu.jalbelia.classroom.teach.component.mask.viewmodel.MaskViewModel
import edu.drariza.classgame.GameFsmData

import javax.inject.Inject

class PlaybackMaskViewModel @Inject constructor(
    roomManager: RoomManager,
    private val classGameManager: ClassGameManager,
    private var player: PlaybackPlayer,
    private val messageManager: MessageManager,
) : MaskViewModel(roomManager) {
    /**
     * Set by onStart to the same value shown as the duration; onBuffered turns its percentage into
     * a time against it.
     */
    private var position = 0
    private var speedIndex = 0
    /**
     * Written by pauseTemporarily and read by resumeIfWasPlaying.
     */
    private var wasPlaying = false
    /**
     * While true, onProgress drops player updates, so the progress value and label are not
     * overwritten during a seek.
     */
    var seeking = false
    var gameStatus: ClassGameStatus = ClassGameStatus.OFF
        set(value) {
            field = value
        }
    /**
     * Last rate reported by onSpeedChanged; the OFF game branch restores it.
     */
    private var playbackRate = 1F
    private val playbackListener = PlaybackListener()
    var messageStatus: LiveData<Boolean>? = messageManager.messageStatus
        private set
    val playing = MutableLiveData(false)
    val progress = MutableLiveData(0)
    val bufferedPosition = MutableLiveData(0)
    val speed = MutableLiveData(1F)
    val duration = MutableLiveData(0)
    private val durationText = MutableLiveData<String>()
    val durationLabel: LiveData<String> = durationText
    private val currentTimeText = MutableLiveData<String>()
    val currentTimeLabel: LiveData<String> = currentTimeText
    /**
     * Order used by cycleSpeed; index 0 matches the starting speed of 1.
     */
    private val speedOptions = listOf(1F, 1.25F, 1.5F, 2F, 0.8F)

    /**
     * Does not change playing itself; that flag flips only when the player calls onPause or
     * onResume.
     */
    fun togglePlayback() {
        if (playing.value == false) {
            player.play()
        } else {
            player.pause()
        }
    }

    fun seekTo(time: Int) {
        player.seekTo(time)
    }

    fun setSpeed(rate: Float) {
        player.setSpeed(rate)
    }

    /**
     * Use with resumeIfWasPlaying: it records whether playback was running, so a later resume
     * starts only playback that was running before.
     */
    fun pauseTemporarily() {
        wasPlaying = playing.value ?: false
        player.pause()
    }

    fun resumeIfWasPlaying() {
        if (wasPlaying) {
            player.play()
        }
    }

    fun updateCurrentTime(time: Int) {
        // Player times are in milliseconds; for example 65000 becomes 65 seconds before
        // formatting.
        val current = TimeFormatUtils.format(time / 1000L)
        currentTimeText.value = current
    }

    private val classGameListener = object : ClassGameListener {
        override fun onGameStatusChanged(status: ClassGameStatus, data: GameFsmData) {
            // Only a real change of status acts, so a repeated report does not set the speed
            // again.
            if (gameStatus != status) {
                gameStatus = status
                when (status) {
                    // Games run at normal speed; the chosen rate is kept and restored afterwards
                    ClassGameStatus.ON -> {
                        val cache = playbackRate
                        setSpeed(1F)
                        // If the player reports the change through onSpeedChanged before this line
                        // runs, playbackRate would be 1 here; the cached value undoes that.
                        playbackRate = cache
                    }
                    ClassGameStatus.OFF -> {
                        setSpeed(playbackRate)
                    }
                    else -> {}
                }
            }
        }

    }

    init {
        // Property initializers run in declaration order before this block, so both listener
        // objects already exist when they are registered.
        player.addCallback(playbackListener)
        classGameManager.addListener(classGameListener)

    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops the manager and the player from calling into a cleared ViewModel.
        classGameManager.removeListener(classGameListener)
        player.removeCallback(playbackListener)
    }

    inner class PlaybackListener : PlaybackCallback {

        override fun onStart(teacherId: String, time: Int, length: Long) {
            // The start time is used as both the position and the total duration.
            position = time
            val current = TimeFormatUtils.format(time / 1000L)
            currentTimeText.value = "00:00"
            durationText.value = current
            duration.value = time
        }

        override fun onProgress(time: Int) {
            if (seeking) {
                return
            }
            progress.value = time
            val current = TimeFormatUtils.format(time / 1000L)
            currentTimeText.value = current
        }

        // time is a buffered percentage of the total duration
        override fun onBuffered(time: Int) {
            // Example: a value of 50 with a position of 120000 gives 60000.
            bufferedPosition.value = (time / 100f * position).toInt()
        }

        override fun onCompleted() {
            playing.value = false
            // Resets progress and the current-time label to zero, unless a seek is in progress.
            onProgress(0)
        }

        override fun onSpeedChanged(rate: Float) {
            playbackRate = rate
            speed.value = rate
        }

        override fun onPause() {
            this@PlaybackMaskViewModel.playing.value = false
        }

        override fun onResume() {
            this@PlaybackMaskViewModel.playing.value = true
        }

        override fun onError(error: PlayerException) {
        }

        override fun onBufferingChanged(buffering: Boolean) {
        }

        override fun onSeekCompleted(success: Boolean, position: Long) {
        }

        override fun onStopped() {
        }
    }

    fun cycleSpeed(): Float {
        // Moves to the next entry in speedOptions and wraps to the start after the last one, so
        // index 4 (0.8) is followed by index 0 (1.0).
        speedIndex = ((speedIndex + 1).takeIf { it < speedOptions.size } ?: 0)

        val new = speedOptions[speedIndex]
        setSpeed(new)
        // Set directly as well, so the UI updates without waiting for onSpeedChanged.
        speed.value = new
        return new
    }

    fun isGameActive() = classGameManager.isActive()
}
