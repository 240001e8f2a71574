/*
 * Base ViewModel for the classroom overlay. It exposes the room name, room status and room info as
 * LiveData, filled by a RoomListener that it registers with the RoomManager when constructed.
 */
package edu.jalbelia.classroom.teach.component.mask.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.drariza.common.RoomInfo

import javax.inject.Inject

open class MaskViewModel @Inject constructor(roomManager: RoomManager) : DisposableViewModel() {

    /**
     * Mapped from the manager's own roomInfo, not from roomInfoMutable, so it follows the manager
     * directly.
     */
    val roomName: LiveData<String> = Transformations.map(roomManager.roomInfo) { it.room_name }
    private val statusMutable = MutableLiveData<RoomStatus>()
    val status: LiveData<RoomStatus> = statusMutable
    private val roomInfoMutable = MutableLiveData<RoomInfo?>()
    val roomInfo: LiveData<RoomInfo?> = roomInfoMutable

    init {
        val listener = object : RoomListener {
            override fun onRoomInfo(result: Result<RoomInfo?>) {
                // A failed result leaves the last room info in place; a successful null result
                // clears it.
                if (result.isSuccess) {
                    roomInfoMutable.value = result.getOrNull()
                }
            }
            override fun onRoomInfoError(result: Result<RoomInfo?>) {
            }

            override fun onRoomStatus(status: RoomStatus) {
                statusMutable.value = status
            }
        }
        roomManager.addListener(listener)
        // Called at the end of this base init, before any subclass property initializers run, so
        // overrides cannot rely on subclass fields.
        onInitialized()
    }

    open fun onInitialized() {}
}
