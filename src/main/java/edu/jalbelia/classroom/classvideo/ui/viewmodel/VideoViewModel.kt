/*
 * Bridges the video manager to the UI. It republishes the manager's playing flag, video state and
 * texture view as LiveData. It initializes the manager on construction, then releases it when the
 * room reports an active status or when the view model is cleared.
 */
package edu.jalbelia.classroom.classvideo.ui.viewmodel

import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import edu.jalbelia.classroom.TeacherFsmManager
import edu.jalbelia.classroom.classvideo.api.VideoManager
import edu.jalbelia.classroom.classvideo.api.VideoState
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import javax.inject.Inject

class VideoViewModel @Inject constructor(teacherFsmManager: TeacherFsmManager,
                                         private val videoManager: VideoManager,
                                         roomManager: RoomManager) : ViewModel() {
    private val teacherFsmManager: TeacherFsmManager = teacherFsmManager
    val playing: LiveData<Boolean> = videoManager.playing()
    private val controlState: LiveData<Boolean> = videoManager.controlState()
    private val fsmState: LiveData<Boolean> = teacherFsmManager.fsmState()
    val videoStatus: LiveData<VideoState> = videoManager.videoStatus()
    val textureView: LiveData<TextureView> = videoManager.textureView()
    private val tags: LiveData<List<String>> = videoManager.tags()

    init {
        videoManager.initialize()
        // The listener reacts only to status changes; its exit and enter callbacks do nothing.
        roomManager.addRoomListener(object : RoomListener {
            override fun onStatusChanged(roomStatus: RoomStatus) {
                if (roomStatus is RoomStatus.ActiveStatus) {
                    videoManager.release()
                }
            }

            override fun onExitRoom(reason: Any) {
            }

            override fun onEnterRoom(reason: Any) {
            }
        })
    }

    /**
     * Declared public rather than protected, so code outside the class can call it too, and each
     * call releases the video manager.
     */
    public override fun onCleared() {
        super.onCleared()
        videoManager.release()
    }
}
