/*
 * Base view model for the mask layer that exposes the room's name, info and close status as
 * LiveData. Name and info are read from the RoomStore's roomInfo, while close status is pushed by
 * a room listener that init registers. Subclasses hook in through onInit.
 */
package com.edu.classroom.teach.component.mask.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.edu.classroom.base.ui.di.UiReleasable
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import edu.drariza.common.RoomInfo
import java.lang.ref.WeakReference
import javax.inject.Inject

open class MaskViewModel @Inject constructor(
    private val maskUiManager: UiReleasable,
    roomManager: RoomStore,
) : DisposableViewModel() {

    /**
     * A null roomInfo maps to a null name.
     */
    private val roomName: LiveData<String> = Transformations.map(roomManager.roomInfo) { it?.room_name }

    private val roomStatusData = MutableLiveData<CloseStatus>()
    private val roomStatus: LiveData<CloseStatus> = roomStatusData

    fun getRoomName(): LiveData<String> = roomName

    fun getRoomStatus(): LiveData<CloseStatus> = roomStatus

    /**
     * The store's room info, published whenever the room is entered or refreshed.
     */
    @Suppress("UNCHECKED_CAST")
    private val roomInfo: LiveData<RoomInfo> = roomManager.roomInfo as LiveData<RoomInfo>

    fun getRoomInfo(): LiveData<RoomInfo> = roomInfo

    fun exit() {
        maskUiManager.release()
    }

    init {
        // The listener holds roomStatusData only weakly, so the store's reference to it does not
        // keep the LiveData alive; once it is collected, close events are dropped.
        val statusRef = WeakReference(roomStatusData)
        roomManager.addRoomListener(object : RoomListener {
            override fun onEvent(event: Any) {
            }

            override fun onRoomClosed(status: CloseStatus) {
                // This uses setValue, so onRoomClosed must arrive on the main thread.
                statusRef.get()?.value = status
            }

            override fun onMessage(message: Any) {

            }
        })
        onInit()
    }

    /**
     * Called from the base init, before any subclass property initializers have run.
     */
    open fun onInit() {

    }

}
