/*
 * Exposes the video player's playing state, play info and TextureView from VideoViewState as
 * LiveData, and derives the teacher id from the room info. On construction it calls startFetch and
 * registers a room listener that pauses the player when the room closes with CloseStatus.Close.
 * Clearing the ViewModel pauses the player as well.
 */
package com.edu.classroom.classvideo.ui.viewmodel

import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.classvideo.api.VideoPlayInfo
import com.edu.classroom.classvideo.api.VideoViewState
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.StageStateController
import com.edu.classroom.room.module.CloseStatus
import javax.inject.Inject

class VideoViewModel @Inject constructor(private val teacherFsmManager: StageStateController,
                                         private val iVideoManager: VideoViewState,
                                         roomManager: RoomStore) : ViewModel() {
    val playingState: LiveData<Boolean> = iVideoManager.isPlaying
    private val loadingState: LiveData<Boolean> = iVideoManager.isLoading
    private val fsmState: LiveData<Boolean> = teacherFsmManager.speakingStatus
    val videoInfo: LiveData<VideoPlayInfo> = iVideoManager.playerStatus
    val textureView: LiveData<TextureView> = iVideoManager.textureView
    private val streamList: LiveData<List<String>> = iVideoManager.subtitles
    /**
     * Recomputed from each roomInfo emission, and only while teacherId has an active observer;
     * empty before the room info arrives.
     */
    val teacherId: LiveData<String> = Transformations.map(roomManager.roomInfo) { it?.teacher_id.orEmpty() }

    init {
        // Runs once per ViewModel instance, at construction, before any observer attaches.
        iVideoManager.startFetch()
        roomManager.addRoomListener(object : RoomListener {
            override fun onMessage(message: Any) {
                ClassVideoLogger.info("onExitRoom")
            }

            override fun onRoomClosed(status: CloseStatus) {
                ClassVideoLogger.info("status $status")
                // Only a Close status pauses playback; every other status is logged and otherwise
                // ignored.
                when (status) {
                    is CloseStatus.Close -> {
                        iVideoManager.pause()
                    }
                    else -> {
                    }
                }
            }

            override fun onEvent(event: Any) {
            }

        })
    }

    /**
     * Pausing here keeps the shared player from playing on after the owning screen's ViewModel is
     * destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        iVideoManager.pause()
    }
}
