/*
 * Exposes a class-replay player to a playback overlay as LiveData, turning the player's callbacks
 * into observable state and forwarding UI commands such as play, pause, seek and speed back to the
 * player. The player and class-game listeners are registered in init and removed in onCleared, so
 * both share this ViewModel's lifetime. A class-game listener forces 1.0x while a game is ON and
 * restores the last user speed when it turns OFF, sharing lastSpeed with the player's speed
 * callback. Times arrive in milliseconds and are shown as text after division by 1000.
 */
package edu.jalbelia.classroom.teach.component.mask.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import edu.jalbelia.classroom.classgame.api.ClassGameListener
import edu.jalbelia.classroom.classgame.api.ClassGameManager
import edu.jalbelia.classroom.classgame.api.ClassGameStatus
import edu.jalbelia.classroom.playback.ClassPlayer
import edu.jalbelia.classroom.playback.PlaybackListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.teach.component.mask.util.TimeFormatter
import edu.drariza.classgame.GameFsmData
import javax.inject.Inject

class PlaybackMaskViewModel @Inject constructor(
        roomManager: RoomManager,
        private val classGameManager: ClassGameManager,
        private val player: ClassPlayer
): MaskViewModel(roomManager) {

    private var duration = 0
    /**
     * Index into speeds; it starts at 0, which matches the initial 1.0f in speed.
     */
    private var speedIndex = 0
    private var resumeAfterPause = false
    var userSeeking = false

    private val playerCallback = PlayerCallback()

    val playing = MutableLiveData(false)
    val currentTimeMs = MutableLiveData(0)
    val progress = MutableLiveData(0)
    val speed = MutableLiveData(1.0f)
    val seekPosition = MutableLiveData(0)

    private val durationTextData = MutableLiveData<String>()
    val durationText: LiveData<String> = durationTextData

    private val currentTimeTextData = MutableLiveData<String>()
    val currentTimeText: LiveData<String> = currentTimeTextData

    private val speeds = listOf(1.0f, 1.25f, 1.5f, 2.0f, 0.8f)

    /**
     * Only a stored false plays; any other value, null included, pauses. The playing flag itself
     * changes only when the player calls onPlaybackStarted or onPlaybackPaused.
     */
    fun togglePlay() {
        if (playing.value == false) {
            player.play()
        } else {
            player.pause()
        }
    }

    fun seekTo(position: Int) {
        player.seekTo(position)
    }

    fun setPlaybackSpeed(newSpeed: Float) {
        player.setSpeed(newSpeed)
    }

    /**
     * Pauses playback and remembers whether it was playing before,
     * so that resumeIfWasPlaying() can continue it later.
     */
    fun pauseWithMemory() {
        resumeAfterPause = playing.value ?: false
        player.pause()
    }

    fun resumeIfWasPlaying() {
        if (resumeAfterPause) {
            player.play()
        }
    }

    fun updateCurrentTimeText(position: Int) {
        val text = TimeFormatter.format(position.toLong() / 1000)
        currentTimeTextData.value = text
    }

    public override fun onCleared() {
        super.onCleared()
        classGameManager.removeListener(gameStatusListener)
        player.removeListener(playerCallback)
    }

    /**
     * 改变回放速度
     * 然后回调改变的结果
     */
    fun cycleSpeed(): Float {
        // Wraps around the list: from index 4 (0.8f) it goes to 5, which is not below the size 5,
        // so it resets to 0 and returns 1.0f.
        speedIndex++
        if (speedIndex >= speeds.size) {
            speedIndex = 0
        }

        val newSpeed = speeds[speedIndex]
        setPlaybackSpeed(newSpeed)
        speed.value = newSpeed
        return newSpeed
    }

    var gameStatus: ClassGameStatus = ClassGameStatus.OFF
    private var lastSpeed: Float = 1.0f
    private val gameStatusListener = object : ClassGameListener {
        override fun onGameStatusChanged(status: ClassGameStatus, data: GameFsmData) {
            // Repeated statuses are ignored; since gameStatus starts as OFF, a first OFF
            // notification changes nothing.
            if (gameStatus == status) {
                return
            }
            this@PlaybackMaskViewModel.gameStatus = status
            if (status == ClassGameStatus.ON) {
                // If the player reports the new speed through onSpeedChanged during this call,
                // lastSpeed would become 1.0; restoring tmp keeps the pre-game speed for the OFF
                // branch.
                val tmp = lastSpeed
                setPlaybackSpeed(1.0f)
                lastSpeed = tmp
            } else if (status == ClassGameStatus.OFF) {
                setPlaybackSpeed(lastSpeed)
            }
        }
    }

    init {
        player.addListener(playerCallback)
        classGameManager.addListener(gameStatusListener)
    }

    fun isClassGameRunning(): Boolean {
        return classGameManager.isGameRunning()
    }

    inner class PlayerCallback : PlaybackListener {
        override fun onSourceLoaded(teacherId: String, duration: Int, timestamp: Long) {
            this@PlaybackMaskViewModel.duration = duration
            val formattedDuration = TimeFormatter.format(duration.toLong() / 1000)
            currentTimeTextData.value = "00:00"
            durationTextData.value = formattedDuration
            // seekPosition is given the full duration in milliseconds.
            seekPosition.value = duration
        }

        override fun onProgress(position: Int) {
            // While the user drags the seek control, player progress leaves the time and its text
            // alone so they don't jump back.
            if (!userSeeking) {
                currentTimeMs.value = position
                val text = TimeFormatter.format(position.toLong() / 1000)
                currentTimeTextData.value = text
            }
        }

        override fun onBufferingChanged(loading: Boolean, timestamp: Long) {
            // ignore
        }

        override fun onBufferProgress(percent: Int) {
            // Scales the buffered percentage into the duration's milliseconds: 50 percent of
            // 120000 gives 60000.
            progress.value = (percent / 100.0f * duration).toInt()
        }

        override fun onPlaybackCompleted() {
            playing.value = false
            // 把时间清零。
            onProgress(0)
        }

        override fun onSpeedChanged(newSpeed: Float) {
            // Every reported speed, the 1.0x forced during a game included, is stored here as the
            // speed to restore.
            lastSpeed = newSpeed
            speed.value = newSpeed
        }

        override fun onPlaybackPaused() {
            playing.value = false
        }

        override fun onLoadingChanged(loading: Boolean) {
            // no-op
        }

        override fun onPlaybackStarted() {
            playing.value = true
        }

        override fun onPlayerError() {

        }

        override fun onPlayerRetry() {

        }
    }
}
