/*
 * Tracks a synced video player's state for the stopwatch view. A listener registered on the player
 * in init updates the playback rate, play state, current time and a set of state flags. Every flag
 * change recomputes the display mode. A room lifecycle hook records the teacher video's start time
 * when the room is entered, and onCleared removes the player listener.
 */
package com.edu.classroom.tools.stopwatch.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.tools.stopwatch.StopwatchDataSource
import com.edu.classroom.tools.stopwatch.base.viewmodel.BaseStopwatchViewModel
import io.reactivex.Completable
import javax.inject.Inject

class PlaybackStopwatchViewModel @Inject constructor(
    stopwatchManager: StopwatchDataSource, roomManager: RoomStore, private val player: SyncVideoManager
) : BaseStopwatchViewModel(stopwatchManager) {

    private val playbackRate = MutableLiveData<Float>(1f)
    val playbackRateLiveData: LiveData<Float> = playbackRate

    private val mutablePlayState = MutableLiveData(0)
    val playState: LiveData<Int> = mutablePlayState

    var currentTime: Int = 0
        private set

    var startTime: Long = 0L
        private set

    /**
     * Bit set built from State values; addStateFlag keeps only the bits inside DISPLAY_SELECTOR.
     */
    private var stateFlags: Int = 0

    private val mutableDisplayMode = MutableLiveData(0)
    val displayMode: LiveData<Int> = mutableDisplayMode

    private val playStatusListener: PlaybackListener by lazy { PlayStatusListener() }

    init {
        player.addListener(playStatusListener)
        roomManager.addRoomLifecycle(object : RoomLifecycle {
            override fun enterRoom(roomBaseInfo: RoomBaseInfo): Completable = Completable.fromAction {
                // Falls back to 0 when the room info is not playback info or has no teacher video.
                startTime = (roomBaseInfo as? PlaybackRoomInfo)?.teacherVideoInfo?.start_time ?: 0L
            }

            override fun prepare(): Completable = Completable.complete()
        })
    }

    override fun onCleared() {
        // Unregisters the listener added in init, so the player stops calling into this cleared
        // view model.
        player.removeListener(playStatusListener)
        super.onCleared()
    }

    private fun addStateFlag(flag: Int) {
        // Keeps the existing low four bits and ORs in the new flag; for example 0x1 plus
        // PLAYER_READY gives 0x3.
        stateFlags = (stateFlags and State.DISPLAY_SELECTOR) or flag
        updateDisplayMode()
    }

    private fun clearStateFlag(flag: Int) {
        // Masks the flag to the selector bits before inverting, so only those bits are removed;
        // for example 0x3 minus PLAYER_READY leaves 0x1.
        stateFlags = (flag and State.DISPLAY_SELECTOR).inv() and stateFlags
        updateDisplayMode()
    }

    private fun updateDisplayMode() {
        // Mode 2 appears only when no flag is set; playing, ready or both give mode 1.
        if (stateFlags == State.DEFAULT) {
            mutableDisplayMode.value = 2
        } else {
            mutableDisplayMode.value = 1
        }
    }

    /**
     * Invoked with the player's progress on play-state changes, and with (true, 0) on pause.
     */
    var progressListener: ((inProgress: Boolean, progress: Long) -> Unit)? = null

    private inner class PlayStatusListener : PlaybackEventAdapter() {

        override fun onPositionChanged(percent: Int) {
            currentTime = percent
        }

        override fun onSpeedChanged(speed: Float) {
            playbackRate.value = speed
        }

        override fun onPlayingChangedAt(inProgress: Boolean, progress: Long) {
            currentTime = progress.toInt()
            progressListener?.invoke(inProgress, progress)
        }

        override fun onPlayingChanged(playWhenReady: Boolean) {
            if (playWhenReady) addStateFlag(State.PLAYING) else clearStateFlag(State.PLAYING)
        }

        override fun onStop() {
            mutablePlayState.value = 1
            clearStateFlag(State.PLAYER_READY)
        }

        override fun onResume() {
            mutablePlayState.value = 2
            addStateFlag(State.PLAYER_READY)
        }

        override fun onPause() {
            // Pause resets the time to zero but still marks the player ready.
            currentTime = 0
            progressListener?.invoke(true, 0)
            addStateFlag(State.PLAYER_READY)
        }

        /**
         * Errors also mark the player ready, so the display mode becomes 1.
         */
        override fun onError(error: PlayerException) {
            addStateFlag(State.PLAYER_READY)
        }

        override fun onReady() {
            addStateFlag(State.PLAYER_READY)
        }
    }

    /**
     * DISPLAY_SELECTOR covers the low four bits, which hold PLAYING and PLAYER_READY.
     */
    object State {
        const val DEFAULT = 0x0000
        const val PLAYING = 0x0001
        const val PLAYER_READY = 0x0002

        const val DISPLAY_SELECTOR = 0x000F
    }

    companion object
}
