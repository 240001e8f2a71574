/*
 * Feeds classroom FSM updates for the photo wall into the base class's like logic: startLikes
 * subscribes to the "photo_wall" field, and dispatchStatus routes each update by status, passing
 * the wall id on open or stop-collect and calling clearLikes on close.
 */
package com.edu.classroom.wall

import com.edu.classroom.message.fsm.CommonFieldData
import io.reactivex.rxkotlin.plusAssign
import com.edu.classroom.message.fsm.FsmEventHub
import edu.drariza.common.FsmField
import edu.drariza.wall.PhotoWallData
import javax.inject.Inject
import javax.inject.Named

class PhotoWallFsmPresenter @Inject constructor(
    @param:Named private var roomId: String,
    private val fsmManager: FsmEventHub
) : PhotoWallLikeManagerBase(roomId, fsmManager) {

    override fun startLikes() {
        disposables += fsmManager.subscribe("PhotoWallLikeManager", "photo_wall") { fieldData: CommonFieldData<PhotoWallData>? ->
            dispatchStatus(fieldData?.status ?: return@subscribe, fieldData.data)
        }
    }

    private fun dispatchStatus(status: FsmField.FieldStatus, data: PhotoWallData) {
        when (status) {
            FsmField.FieldStatus.PhotoWallOpen -> {
                setPhotoWallId(data.photo_wall_id)
            }
            FsmField.FieldStatus.PhotoWallStopCollect -> {
                setPhotoWallId(data.photo_wall_id)
            }
            FsmField.FieldStatus.PhotoWallClose -> clearLikes()
            else -> {}
        }
    }
}
