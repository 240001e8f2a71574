/*
 * Adapts the live photo wall manager for recorded classes: a playback listener, added in
 * startWatching and removed in release, shows then closes the wall and clears status and state
 * whenever playback starts, so the next FSM update acts as the first and requests photos again.
 */
package com.edu.classroom.wall

import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.wall.adapter.PhotoWallLikeManager
import edu.drariza.common.FsmField
import edu.drariza.wall.OnWallPhotos
import edu.drariza.wall.PhotoWallData
import javax.inject.Inject
import javax.inject.Named

class PhotoWallPlaybackPresenter @Inject constructor(
        @Named private var roomId: String,
        private val fsmManager: FsmEventHub,
        private val messageDispatcher: MessageDispatcher,
        private var playStatusHandler: PlaybackWrapperRegistry,
        private val photoWallLikeManager: PhotoWallLikeManager
) : LivePhotoWallManager(roomId, fsmManager, messageDispatcher, photoWallLikeManager) {

    private val playbackListener = object : PlaybackEventAdapter() {
        override fun onPlayingChangedAt(playing: Boolean, position: Long) {
            super.onPlayingChangedAt(playing, position)
            // Only a switch to playing resets; a pause leaves the wall as it is.
            if (playing) {
                visible = true
                closePhotoWall()
                status = FsmField.FieldStatus.FieldStatusUnknown
                currentState = null
            }
        }
    }

    override fun startWatching() {
        super.startWatching()
        playStatusHandler.addWrapper(playbackListener)
    }

    override fun onWallPhotos(onWallPhotos: OnWallPhotos?) {
        // Photos for a different wall are dropped; a null push or an empty photoWallId passes
        // through.
        if (onWallPhotos != null && photoWallId != "" && photoWallId != onWallPhotos.photo_wall_id) {
            return
        }
        super.onWallPhotos(onWallPhotos)
    }

    override fun onFsmStatus(status: FsmField.FieldStatus, data: PhotoWallData) {
        // Likes are cleared only when a visible wall with a known id gives way to another id;
        // otherwise they are reset.
        if (data.photo_wall_id != photoWallId && photoWallId != "" && visible) {
            photoWallLikeManager.clearLikes()
        } else {
            photoWallLikeManager.resetLikes()
        }
        visible = false
        photoWallId = data.photo_wall_id
        // Unknown status means no update since the last reset, so photos are fetched for the
        // incoming status and id.
        if (this.status == FsmField.FieldStatus.FieldStatusUnknown) {
            requestWallPhotos(status, photoWallId)
        }
        when (status) {
            FsmField.FieldStatus.PhotoWallOpen -> {
                // Opens only on a change into open; Open followed by Open does nothing.
                if (this.status != FsmField.FieldStatus.PhotoWallOpen) {
                    setPhotoWallOpen(false)
                }
            }
            FsmField.FieldStatus.PhotoWallStopCollect -> {
                setMaximizedPhoto(data.cur_page_no, data.maximize_photo_id)
            }
            FsmField.FieldStatus.PhotoWallClose -> closePhotoWall()
            else -> {}
        }
        // Saved last, so the checks above compare against the previous status.
        this.status = status
    }

    override fun release() {
        super.release()
        playStatusHandler.removeWrapper(playbackListener)
    }
}
