/*
 * Links a SyncVideoManager playback to LiveData that a playback mask UI observes, and passes mask
 * actions such as seek, play toggling and speed changes back to the player. The inner
 * PlayerListener turns player callbacks into progress, buffered progress, speed, duration and
 * formatted time text. A GameFsmListener forces 1.0x speed while a class game is ON and reapplies
 * the remembered speed when it turns OFF. Both listeners are registered in init and removed in
 * onCleared, and a seek runs as beginSeek, then setSeeking, then endSeek. Most methods first offer
 * the call to PatchProxy and return early when a patch handles it.
 */
package com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel

import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.ui.di.UiReleasable
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameFsmListener
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomStore
import com.edu.classroom.teach.component.mask.time.TimeFormatter
import com.edu.classroom.teach.component.mask.viewmodel.MaskViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import edu.drariza.classgame.GameFsmData
import javax.inject.Inject

class EVTrisplitMiniGroupPlaybackMaskViewModel @Inject constructor(
    roomManager: RoomStore,
    private val classGameManager: ClassGameService,
    maskUiManager: UiReleasable,
    private val player: SyncVideoManager,
) : MaskViewModel(maskUiManager, roomManager) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Index into speedOptions; it starts at 0 to match the initial 1.0f speed, and only cycleSpeed
     * moves it.
     */
    private var speedIndex = 0

    /**
     * Total length in milliseconds as reported by onTeacherPlayback; it stays 0 until then, so
     * buffered progress computed before that is also 0.
     */
    private var durationMs = 0
    /**
     * Written by beginSeek and read by endSeek, so the two calls must come in that order.
     */
    private var wasPlayingBeforeSeek = false
    /**
     * While true, onPositionChanged drops player positions so they do not overwrite progress or
     * time text set during the seek.
     */
    private var seeking = false
    private val playing = MutableLiveData(false)
    private val progress = MutableLiveData(0)
    private val bufferedProgress = MutableLiveData(0)
    private val speedLive = MutableLiveData(1.0f)
    private val durationLive = MutableLiveData(0)
    private val durationText : MutableLiveData<String> = MutableLiveData<String>()
    private val durationTextLive : LiveData<String> = durationText
    private val currentTimeText : MutableLiveData<String> = MutableLiveData<String>()
    private val currentTimeTextLive : LiveData<String> = currentTimeText
    /**
     * cycleSpeed walks this list in order and wraps, so the order here is the order the user steps
     * through.
     */
    private val speedOptions =
        listOf(1.0f, 1.25f, 1.5f, 2f, 0.8f)
    /**
     * Starts OFF, so a first OFF status from the game service changes nothing, while a first ON
     * applies the 1.0x override.
     */
    private var gameStatus: ClassGameStatus = ClassGameStatus.OFF
    /**
     * Last speed reported by the player through onSpeedChanged; the game listener saves it and
     * reapplies it.
     */
    private var playbackSpeed: Float = 1.0f


    inner class PlayerListener : PlaybackListener {
        override fun onPlayingChanged(playing: Boolean) {
        }

        override fun onPlayingChangedAt(playing: Boolean, timestamp: Long) {
        }

        /**
         * Positions are in milliseconds; for example 65000 gives progress 65000 and time text
         * formatted from 65 seconds.
         */
        override fun onPositionChanged(position: Int) {
            if (PatchProxy.proxy(
                    arrayOf(position),
                    this,
                    changeQuickRedirect,
                    false,
                    42526
                ).isSupported
            ) {
                return
            }
            if (seeking) {
                return
            }
            getProgressLive().setValue(position)
            val text = TimeFormatter.formatDuration(position.toLong() / DateUtils.SECOND_IN_MILLIS)
            currentTimeText.setValue(text)
        }

        /**
         * With durationMs 120000 and an incoming value of 40, buffered progress becomes 0.4 ×
         * 120000 = 48000.
         */
        override fun onVolumeChanged(position: Int) {
            if (PatchProxy.proxy(
                    arrayOf(position),
                    this,
                    changeQuickRedirect,
                    false,
                    42527
                ).isSupported
            ) {
                return
            }
            // position is a percentage of the duration
            getBufferedProgressLive().value = (position / 100f * durationMs).toInt()
        }

        override fun onSpeedChanged(speed: Float) {
            if (PatchProxy.proxy(
                    arrayOf(speed),
                    this,
                    changeQuickRedirect,
                    false,
                    42529
                ).isSupported
            ) {
                return
            }
            // Keeps the field and the LiveData in step, so the UI and the game listener both see
            // the speed the player actually applied.
            this@EVTrisplitMiniGroupPlaybackMaskViewModel.playbackSpeed = speed
            this@EVTrisplitMiniGroupPlaybackMaskViewModel.speedLive.value = speed
        }

        override fun onTeacherPlayback(
            teacherId: String,
            position: Int,
            timestamp: Long
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(teacherId, position, timestamp),
                    this,
                    changeQuickRedirect,
                    false,
                    42525
                ).isSupported
            ) {
                return
            }
            // Here the position argument is stored as the total duration in milliseconds; for
            // example 1800000 gives durationMs 1800000 and duration text formatted from 1800
            // seconds.
            this@EVTrisplitMiniGroupPlaybackMaskViewModel.durationMs = position
            val text = TimeFormatter.formatDuration(position.toLong() / DateUtils.SECOND_IN_MILLIS)
            // A new duration also resets the shown current time to the start.
            currentTimeText.value = "00:00"
            durationText.value = text
            getDurationLive().value = position
        }

        override fun onStop()
        {
            if (PatchProxy.proxy(
                    emptyArray<Any>(),
                    this,
                    changeQuickRedirect,
                    false,
                    42531
                ).isSupported
            ) {
                return
            }
            playing.value = true
        }
        override fun onError(exception: PlayerException) {
            if (PatchProxy.proxy(
                    arrayOf(exception),
                    this,
                    changeQuickRedirect,
                    false,
                    42532
                ).isSupported
            ) {
                return
            }
        }
        override fun onPause() {
            if (PatchProxy.proxy(
                    emptyArray<Any>(),
                    this,
                    changeQuickRedirect,
                    false,
                    42528
                ).isSupported
            ) {
                return
            }
            getPlayingLive().setValue(false)
            // Routes through onPositionChanged so progress and time text go back to zero together,
            // unless a seek is in progress, in which case both stay as they are.
            onPositionChanged(0)
        }

        override fun onReady(): Unit = Unit

        override fun onResume() {
            if (PatchProxy.proxy(
                    emptyArray<Any>(),
                    this,
                    changeQuickRedirect,
                    false,
                    42530
                ).isSupported
            ) {
                return
            }
            getPlayingLive().setValue(false)
        }
    }

    private val playerListener = PlayerListener()
    private val gameListener: GameFsmListener = object : GameFsmListener {
        override fun onGameStatusChanged(status: ClassGameStatus, data: GameFsmData) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(status, data),
                    this,
                    changeQuickRedirect,
                    false,
                    42533
                ).isSupported
            ) {
                return
            }
            // A repeated status is ignored, so the speed override is applied only once per change.
            if (getGameStatus() != status) {
                setGameStatus(status)

                // A running game plays at normal speed; the chosen speed is kept and restored afterwards
                if (status == ClassGameStatus.ON) {
                    // setPlaybackSpeed asks the player for 1.0x, which can reach onSpeedChanged
                    // and overwrite playbackSpeed, so the saved value is written back after the
                    // call.
                    val orginSpeed = playbackSpeed
                    setPlaybackSpeed(1.0f)
                    playbackSpeed = orginSpeed
                } else if (status == ClassGameStatus.OFF) {
                    setPlaybackSpeed(playbackSpeed)
                }
            }
        }
    }
    fun getPlayingLive() : MutableLiveData<Boolean> {
        return this.playing as MutableLiveData<Boolean>
    }
    fun getProgressLive() : MutableLiveData<Int> {
        return this.progress as MutableLiveData<Int>
    }
    fun getBufferedProgressLive() : MutableLiveData<Int> {
        return this.bufferedProgress as MutableLiveData<Int>
    }
    fun getSpeedLive(): MutableLiveData<Float> {
        return this.speedLive
    }
    fun getDurationLive(): MutableLiveData<Int> {
        return this.durationLive
    }
    fun getDurationTextLive() : LiveData<String> {
        return this.durationTextLive
    }
    fun getCurrentTimeTextLive() : LiveData<String> {
        return this.currentTimeTextLive
    }
    /**
     * Set by the UI around a drag so player positions do not fight the values it shows.
     */
    fun setSeeking(seeking: Boolean) {
        this.seeking = seeking
    }
    fun isSeeking() : Boolean {
        return this.seeking
    }
    fun setGameStatus(status: ClassGameStatus) {
        if (PatchProxy.proxy(
                arrayOf(status),
                this,
                changeQuickRedirect,
                false,
                42515
            ).isSupported
        ) {
            return
        }
        this.gameStatus = status
    }

    fun getGameStatus(): ClassGameStatus {
        return this.gameStatus
    }

    fun togglePlay() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                42516
            ).isSupported
        ) {
            return
        }
        if (this.playing.value == false) {
            this.player.stop()
        } else {
            this.player.pause()
        }
    }

    fun seekTo(position: Int) {
        if (PatchProxy.proxy(
                arrayOf(position),
                this,
                changeQuickRedirect,
                false,
                42517
            ).isSupported
        ) {
            return
        }
        this.player.seekTo(position)
    }

    fun setPlaybackSpeed(speed: Float) {
        if (PatchProxy.proxy(
                arrayOf(speed),
                this,
                changeQuickRedirect,
                false,
                42518
            ).isSupported
        ) {
            return
        }
        this.player.setSpeed(speed)
    }

    fun beginSeek() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                42519
            ).isSupported
        ) {
            return
        }
        // A null playing value counts as not playing, so endSeek then leaves the player alone.
        val it = this.playing.value ?: false
        this.wasPlayingBeforeSeek = it
        this.player.pause()
    }

    fun endSeek() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                42520
            ).isSupported
        ) {
            return
        }
        if (this.wasPlayingBeforeSeek) {
            this.player.stop()
        }
    }

    fun updateCurrentTimeText(time: Int) {
        if (PatchProxy.proxy(
                arrayOf(time),
                this,
                changeQuickRedirect,
                false,
                42521
            ).isSupported
        ) {
            return
        }
        // Same milliseconds-to-seconds step as the listener, so a time of 90500 is shown as 90
        // seconds.
        val text = TimeFormatter.formatDuration(time.toLong() / 1000)
        this.currentTimeText.value = text
    }

    public override fun onCleared() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                42522
            ).isSupported
        ) {
            return
        }
        // Both listeners are removed here; without that the player and game service would keep
        // calling into a cleared view model.
        super.onCleared()
        this.classGameManager.removeStatusListener(this.gameListener)
        this.player.removeListener(this.playerListener)
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below playerListener and gameListener or it would register null listeners.
     */
    init {
        this.player.addListener(this.playerListener)
        this.classGameManager.addStatusListener(this.gameListener)
    }

    fun cycleSpeed(): Float {
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            42523
        )
        // When a patch handles the call, its result is returned as the new speed and no index or
        // LiveData is changed.
        if (patchProxy.isSupported) {
            return patchProxy.result as Float
        }
        // From index 0 (1.0) one call moves to 1.25, and from index 4 (0.8) the index reaches 5,
        // equals the list size and wraps to 0, giving 1.0.
        this.speedIndex++
        if (this.speedIndex >= this.speedOptions.size) {
            this.speedIndex = 0
        }
        val newSpeed: Float = this.speedOptions[this.speedIndex]
        setPlaybackSpeed(newSpeed)
        // The LiveData is set directly here as well as by onSpeedChanged, so the UI shows the new
        // speed even before the player reports it.
        this.speedLive.value = newSpeed
        return newSpeed
    }

    fun isGameRunning(): Boolean {
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            42524
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        // Asks the game service directly instead of reading gameStatus, so the answer does not
        // depend on the listener having received a status yet.
        return this.classGameManager.isRunning()
    }
}
