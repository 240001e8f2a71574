/*
 * Passes the repository's LiveData straight to the UI, adds the teacher's state from the stage
 * controller, and keeps its own zoomed-in photo. loadPhotos and clear use the watching flag, so
 * startWatching and stopWatching run once per pairing however often they are called. onCleared
 * ends with clear, so a cleared view model stops watching.
 */
package com.edu.classroom.wall.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.StageStateController
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.user.api.UserController
import com.edu.classroom.wall.adapter.PhotoWallRepository
import com.edu.classroom.wall.data.state.PhotoItem
import com.edu.classroom.wall.data.state.PhotoWallState
import edu.drariza.common.TeacherState
import javax.inject.Inject

/**
 * The student's photo wall: its state, photos and likes come from the wall repository; the camera
 * dialog takes the repository, RTC engine and user controller from here.
 */
class StudentPhotoWallViewModel @Inject constructor(
    val photoWallManager: PhotoWallRepository,
    stageStateController: StageStateController,
    val rtcManager: RtcEngineApi,
    val userInfoManager: UserController,
    val appLog: EventSink
) : DisposableViewModel() {

    /**
     * Read once in the constructor. These are the repository's own LiveData objects, so its posts
     * reach the UI directly.
     */
    val photoWallState: LiveData<PhotoWallState> = photoWallManager.getWallState()

    val photoItems: LiveData<MutableList<PhotoItem>> = photoWallManager.getPhotos()

    val praiseCount: LiveData<Int> = photoWallManager.getLikeCount()

    val teacherState: LiveData<TeacherState> = stageStateController.teacherState

    private val zoomInPhotoData = MutableLiveData<PhotoItem>()
    val zoomInPhoto: LiveData<PhotoItem> = zoomInPhotoData

    private var watching = false

    fun getPhotoList(): LiveData<MutableList<PhotoItem>> = photoItems

    fun loadPhotos() {
        if (watching) return
        watching = true
        photoWallManager.startWatching()
    }

    fun praise() = photoWallManager.like()

    /** The teacher's maximized photo, looked up among the wall's photos. */
    fun showZoomInPhoto(photoId: String) {
        // Reads the list value already delivered on the main thread. If it is null or holds no
        // matching id, the zoomed photo stays as it was.
        photoItems.value?.firstOrNull { it.photoId == photoId }?.let { zoomInPhotoData.value = it }
    }

    fun onPhotoClick(photoItem: PhotoItem) {
        // setValue must run on the main thread.
        zoomInPhotoData.value = photoItem
    }

    fun clear() {
        if (!watching) return
        watching = false
        photoWallManager.stopWatching()
    }

    override fun onCleared() {
        super.onCleared()
        clear()
    }
}
