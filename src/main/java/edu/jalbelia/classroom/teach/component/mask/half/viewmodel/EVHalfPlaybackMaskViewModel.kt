/*
 * Mirrors a PlaybackPlayer's callbacks into LiveData for a playback mask: playing state, progress,
 * buffered position and formatted elapsed and total time. It also forwards UI commands such as
 * toggle, seek, speed change and temporary pause to the player. The player callback and the
 * class-game listener are registered in init and removed in onCleared. While a class game is ON,
 * playback is forced to 1x, and when the game turns OFF the last rate the player reported is
 * applied again. The seeking flag keeps player progress from overwriting the UI while the user
 * drags.
 */
package edu.jalbelia.classroom.teach.component.mask.half.viewmodel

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

class EVHalfPlaybackMaskViewModel @Inject constructor(
        roomManager: RoomManager,
        private val classGameManager: ClassGameManager,
        private val player: PlaybackPlayer,
        private val messageManager: MessageManager,
) : MaskViewModel(roomManager) {

    /**
     * Duration in milliseconds, set by onPrepared and used to turn buffering percent into a
     * position.
     */
    private var duration = 0
    /**
     * Snapshot taken by pauseTemporarily and read by resumeIfWasPlaying.
     */
    private var wasPlaying = false
    /**
     * While true, onProgress drops player positions so a drag in progress is not overwritten.
     */
    private var seeking = false
    private val playbackListener = PlaybackListener()
    val messageStatus: LiveData<Boolean>? = messageManager.statusLiveData()

    val playing = MutableLiveData(false)
    val progress = MutableLiveData(0)
    val position = MutableLiveData(0)
    val volume = MutableLiveData(1.0f)
    val playedSeconds = MutableLiveData(0)
    private val totalTimeText = MutableLiveData<String>()
    val totalTimeLive: LiveData<String> = totalTimeText
    private val elapsedTimeText = MutableLiveData<String>()
    val elapsedTimeLive: LiveData<String> = elapsedTimeText
    private var gameStatus: ClassGameStatus = ClassGameStatus.OFF

    /**
     * Last speed reported through onSpeedChanged; it is reapplied when the game status turns OFF.
     */
    private var playbackRate: Float = 1F
    private val gameListener = object : ClassGameListener {
        override fun onGameStatusChanged(status: ClassGameStatus, data: GameFsmData) {
            // Only real transitions act, so a repeated status is ignored. setGameStatus writes
            // this field directly, so a later callback carrying that same status is skipped.
            if (gameStatus != status) {
                gameStatus = status
                if (status == ClassGameStatus.ON) {
                    // 游戏期间以1倍速播放，结束后恢复原速率
                    val rate = playbackRate
                    // The rate is saved and written back because onSpeedChanged overwrites
                    // playbackRate with the reported speed. For example, a pre-game rate of 1.5
                    // stays stored even after the player reports 1.0, so the OFF branch can
                    // restore 1.5.
                    setPlaybackSpeed(1.0f)
                    playbackRate = rate
                } else if (status == ClassGameStatus.OFF) {
                    setPlaybackSpeed(playbackRate)
                }
            }
        }
    }

    /**
     * Registration here is undone in onCleared, so the player and the game manager stop
     * referencing this ViewModel once it is cleared.
     */
    init {
        player.addCallback(playbackListener)
        classGameManager.addListener(gameListener)
    }

    fun setSeekingState(value: Boolean) {
        seeking = value
    }

    fun isSeeking(): Boolean {
        return seeking
    }

    fun setGameStatus(status: ClassGameStatus) {
        gameStatus = status
    }

    fun getGameStatus(): ClassGameStatus {
        return gameStatus
    }

    /**
     * 切换播放 | 暂停
     */
    fun togglePlayback() {
        // Only an explicit false starts playback; a null value falls through to pause.
        if (playing.value == false) {
            player.play()
        } else {
            player.pause()
        }
    }

    /**
     * seek到目标点
     */
    fun seekTo(position: Int) {
        player.seekTo(position)
    }

    /**
     * 设置播放的速率
     */
    fun setPlaybackSpeed(speed: Float) {
        player.setSpeed(speed)
    }

    /**
     * 暂时暂停
     */
    fun pauseTemporarily() {
        // A null playing value counts as not playing, so resumeIfWasPlaying will not start
        // playback.
        wasPlaying = playing.value ?: false
        player.pause()
    }

    /**
     * 如果之前是播放状态，则恢复播放
     */
    fun resumeIfWasPlaying() {
        // wasPlaying is not cleared here, so a second call plays again.
        if (wasPlaying) {
            player.play()
        }
    }

    /**
     * 更新文字描述的进度时间
     */
    fun updateElapsedTime(position: Int) {
        // Position is in milliseconds and integer division truncates to whole seconds, e.g. 61999
        // becomes 61.
        val elapsed = TimeFormatUtils.TimeFormatter.format((position / 1000).toLong())
        elapsedTimeText.value = elapsed
    }

    override fun onCleared() {
        super.onCleared()
        classGameManager.removeListener(gameListener)
        player.removeCallback(playbackListener)
    }

    fun isClassGameOn(): Boolean {
        return classGameManager.isGameOn()
    }

    /**
     * Declared inner so the callbacks can write the enclosing ViewModel's LiveData and duration.
     */
    inner class PlaybackListener() : PlaybackCallback {
        override fun onPrepared(teacherId: String, duration: Int, time: Long) {
            this@EVHalfPlaybackMaskViewModel.duration = duration
            val timeText: String = TimeFormatUtils.TimeFormatter.format((duration / 1000).toLong())
            elapsedTimeText.value = "00:00"
            totalTimeText.value = timeText
            playedSeconds.value = duration
        }

        override fun onProgress(position: Int) {
            // Returning early leaves both progress and the elapsed text at the values the seek UI
            // set.
            if (seeking) {
                return
            }
            progress.value = position
            val timeText: String = TimeFormatUtils.TimeFormatter.format((position / 1000).toLong())
            elapsedTimeText.value = timeText
        }

        override fun onBufferingUpdate(percent: Int) {
            // Dividing by 100.0f avoids integer truncation to zero; for example, a duration of
            // 200000 with 45 percent gives 90000.
            position.value = (duration * (percent / 100.0f)).toInt()
        }

        override fun onCompletion() {
            playing.value = false
            // The reset goes through onProgress, so it is skipped when seeking is true.
            onProgress(0)
        }

        override fun onSpeedChanged(speed: Float) {
            // Storing the speed lets the game OFF branch restore it. The volume LiveData receives
            // the same reported value.
            playbackRate = speed
            volume.value = speed
        }

        override fun onPause() {
            playing.value = false
        }

        override fun onPlay() {
            playing.value = true
        }

        override fun onError(e: PlayerException) {
        }

        override fun onStopped() {
        }

        override fun onLoadingChanged(loading: Boolean) {

        }

        override fun onSeekCompleted(success: Boolean, position: Long) {

        }
    }
}
