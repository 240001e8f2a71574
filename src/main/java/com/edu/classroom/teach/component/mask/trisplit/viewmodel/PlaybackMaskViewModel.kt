/*
 * Bridges a synchronized video player and a class-game service to LiveData fields that a playback
 * mask UI observes. The init block registers a PlaybackListener on the player and a
 * GameFsmListener on the game service, and onCleared removes both. Player callbacks write
 * position, formatted times, progress, duration, speed and the playing flag, while UI-facing
 * methods forward pause, seek and speed requests to the player. When a class game turns ON, the
 * speed is set to 1.0; when it turns OFF, the saved currentSpeed is passed back to the player.
 */
package com.edu.classroom.teach.component.mask.trisplit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.ui.di.UiReleasable
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameFsmListener
import com.edu.classroom.message.MessageProvider
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomStore
import com.edu.classroom.teach.component.mask.time.TimeFormatter
import com.edu.classroom.teach.component.mask.viewmodel.MaskViewModel
import edu.drariza.classgame.GameFsmData
import javax.inject.Inject

class PlaybackMaskViewModel @Inject constructor(
    roomManager: RoomStore,
    private val classGameManager: ClassGameService,
    private val player: SyncVideoManager,
    maskUiManager: UiReleasable,
    private val messageManager: MessageProvider,
) : MaskViewModel(maskUiManager, roomManager) {

    /**
     * Taken as-is from the message provider's connected state; nothing in this class writes it.
     */
    private var classGameActive: LiveData<Boolean>? = messageManager.getConnectedState()
    private val playing = MutableLiveData(false)

    private val currentPosition = MutableLiveData(0)

    private val duration = MutableLiveData(0)

    private val speedData = MutableLiveData(1f)

    private val progress = MutableLiveData(0)

    private val timeTextData = MutableLiveData<String>()

    private val seekTimeData = MutableLiveData<String>()


    private val playbackListener = PlaybackListener()
    /**
     * Last position from onTeacherPlayback; it stays 0 until that callback fires, so
     * onVolumeChanged computes a duration of 0 before then.
     */
    private var playbackPosition = 0

    fun getClassGameActive(): LiveData<Boolean>? = classGameActive

    fun getPlaying(): MutableLiveData<Boolean> = playing

    fun getCurrentPosition(): MutableLiveData<Int> = currentPosition

    fun getDuration(): MutableLiveData<Int> = duration

    fun getSpeedData(): MutableLiveData<Float> = speedData

    fun getProgress(): MutableLiveData<Int> = progress

    fun getTimeText(): LiveData<String> = timeTextData

    fun getSeekTime(): LiveData<String> = seekTimeData


    /**
     * While true, onPositionChanged drops player updates, so ticks don't overwrite currentPosition
     * or seekTimeData during a drag.
     */
    private var seeking = false

    fun setSeeking(value: Boolean) {
        seeking = value
    }

    fun isSeeking() = seeking

    /**
     * Starts OFF, and the listener acts only on changes, so an initial OFF event does nothing.
     */
    private var classGameStatus = ClassGameStatus.OFF

    fun setClassGameStatus(status: ClassGameStatus) {
        classGameStatus = status
    }

    fun getClassGameStatus() = classGameStatus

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

    private var wasPlayingBeforeSeek = false

    /**
     * A null playing value counts as not playing.
     */
    fun pauseTemporarily() {
        wasPlayingBeforeSeek = playing.value ?: false
        player.pause()
    }

    /**
     * Acts only if pauseTemporarily saw playing as true; the flag is not reset, so repeated calls
     * repeat the player call.
     */
    fun resumeIfWasPlaying() {
        if (wasPlayingBeforeSeek) {
            player.stop()
        }
    }

    fun updateSeekTime(position: Int) {
        // Milliseconds are truncated to whole seconds, e.g. 65999 becomes 65.
        val time = position.toLong() / 1000
        seekTimeData.value = TimeFormatter.formatDuration(time)
    }

    override fun onCleared() {
        super.onCleared()
        classGameManager.removeStatusListener(classGameListener)
        player.removeListener(playbackListener)
    }

    private val classGameListener = object : GameFsmListener {
        override fun onGameStatusChanged(status: ClassGameStatus, data: GameFsmData) {
            // Repeated events carrying the stored status are ignored.
            if (getClassGameStatus() != status) {
                setClassGameStatus(status)

                when (status) {
                    ClassGameStatus.ON -> {
                        // currentSpeed is saved and written back around setPlaybackSpeed, which
                        // undoes an onSpeedChanged callback reporting 1.0 during the call, so OFF
                        // can reapply the earlier speed.
                        val speed = currentSpeed
                        setPlaybackSpeed(1.0f)
                        currentSpeed = speed // 保存原速度
                    }
                    ClassGameStatus.OFF -> {
                        setPlaybackSpeed(currentSpeed)
                    }
                    else -> {}
                }
            }
        }
    }

    private val speeds = listOf(1.0f, 1.25f, 1.5f, 2.0f, 0.8f)

    private var speedIndex = 0
    /**
     * speedIndex starts at 0 (1.0), so the first call picks 1.25; after index 4 (0.8), the next
     * call wraps to 1.0.
     */
    fun cycleSpeed(): Float {
        speedIndex++
        if (speedIndex >= speeds.size) {
            speedIndex = 0
        }
        val newSpeed = speeds[speedIndex]
        setPlaybackSpeed(newSpeed)
        speedData.value = newSpeed
        return newSpeed
    }

    fun hasClassGame(): Boolean {
        return classGameManager.isRunning()
    }

    private var currentSpeed = 1.0f

    /**
     * Kotlin runs initializers top to bottom, so both listeners and currentSpeed are already
     * assigned when registration happens here.
     */
    init {
        player.addListener(playbackListener)
        classGameManager.addStatusListener(classGameListener)
    }

    inner class PlaybackListener : com.edu.classroom.playback.PlaybackListener {
        override fun onReady() {

        }

        override fun onPositionChanged(volume: Int) {
            // The value is in milliseconds; it goes to currentPosition unchanged and to
            // seekTimeData as whole seconds.
            if (isSeeking()) return
            currentPosition.value = volume

            val time = volume.toLong() / 1000
            seekTimeData.value = TimeFormatter.formatDuration(time)
        }

        override fun onPlayingChanged(isPlaying: Boolean) {

        }

        override fun onPlayingChangedAt(isPlaying: Boolean, timeMs: Long) {
        }

        /**
         * The latest position is kept so later onVolumeChanged calls can scale against it.
         */
        override fun onTeacherPlayback(teacherId: String, position: Int, timeMs: Long) {
            playbackPosition = position

            val time = position.toLong() / 1000
            val currentTimeText = TimeFormatter.formatDuration(time)

            val startTimeText = "00:00"
            seekTimeData.value = startTimeText

            timeTextData.value = currentTimeText

            progress.value = position
        }

        override fun onVolumeChanged(position: Int) {
            // Treats position as a percentage of playbackPosition, e.g. position 50 with
            // playbackPosition 120000 gives 60000.
            duration.value = (position / 100f * playbackPosition).toInt()
        }

        override fun onPause() {
            playing.value = false
            // Resets currentPosition and seekTimeData to zero, unless a seek is in progress.
            onPositionChanged(0)
        }

        override fun onSpeedChanged(speed: Float) {
            // Keeps currentSpeed in step with the player, so the OFF transition reapplies the last
            // reported speed.
            currentSpeed = speed
            speedData.value = speed
        }

        override fun onResume() {
            playing.value = false
        }

        override fun onStop() {
            playing.value = true
        }

        override fun onError(error: PlayerException) {
        }
    }
}
