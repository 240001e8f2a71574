/*
 * Feeds photo wall like state from the room's "photo_wall" FSM field into the base like counter.
 * The subscription goes into the shared disposables, so release() ends it. Open and stop-collect
 * both seed the total and wall id and start the once-per-second timer. Close stops the timer and
 * zeroes all counts.
 */
package com.edu.classroom.wall

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import edu.drariza.common.FsmField
import edu.drariza.wall.PhotoWallData
import javax.inject.Inject
import javax.inject.Named

class PhotoWallLikeFsmHandler @Inject constructor(
    @Named(value = "roomId") private var roomId: String,
    private val fsmManager: FsmEventHub
) : PhotoWallLikeManagerBase(roomId, fsmManager) {

    override fun startLikes() {
        disposables.add(
            fsmManager.subscribe<CommonFieldData<PhotoWallData>>(
                "PhotoWallLikeManager",
                "photo_wall"
            ) {
                // Null updates are ignored, so the counts keep their last values.
                if (it == null) {
                    return@subscribe
                }
                handleFieldStatus(it.status, it.data)
            }
        )
    }

    private fun handleFieldStatus(status: FsmField.FieldStatus, data: PhotoWallData) {
        when (status) {
            FsmField.FieldStatus.PhotoWallOpen -> {
                setTotalLikes(data.total_like_cnt.toInt())
                setPhotoWallId(data.photo_wall_id)
                startTimer()
            }
            FsmField.FieldStatus.PhotoWallStopCollect -> {
                setTotalLikes(data.total_like_cnt.toInt())
                setPhotoWallId(data.photo_wall_id)
                startTimer()
            }
            FsmField.FieldStatus.PhotoWallClose -> {
                clearLikes()
            }
            else -> {}
        }
    }
}
