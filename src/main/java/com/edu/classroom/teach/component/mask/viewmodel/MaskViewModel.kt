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
import javax.inject.Inject
import kotlin.Result

open class MaskViewModel @Inject constructor(
    private val maskUiManager: UiReleasable,
    roomManager: RoomStore,
) : DisposableViewModel() {

    /**
     * Updates whenever the store publishes new room info.
     */
    private val roomName: LiveData<String> = Transformations.map(roomManager.getRoomInfo()) { it.room_name }

    private val roomStatusData = MutableLiveData<CloseStatus>()
    private val roomStatus: LiveData<CloseStatus> = roomStatusData

    fun getRoomName(): LiveData<String> = roomName

    fun getRoomStatus(): LiveData<CloseStatus> = roomStatus

    private val roomInfoData = MutableLiveData<RoomInfo>()
    private val roomInfo: LiveData<RoomInfo> = roomInfoData

    fun getRoomInfo(): LiveData<RoomInfo> = roomInfo

    fun exit() {
        maskUiManager.release()
    }

    init {
        roomManager.addRoomListener(object : RoomListener {
            override fun onEvent(event: Result<RoomInfo>) {
                // Failed events are ignored, so the last good room info stays published.
                if (event.isSuccess) {
                    roomInfoData.value = event.getOrNull()
                }
            }

            override fun onStatus(status: CloseStatus) {
                roomStatusData.value = status
            }

            override fun onMessage(message: Any) {

            }
        })
        // This runs inside the base constructor, before subclass property initializers. An
        // override must not read subclass fields, which are still null or default at this point.
        onInit()
    }

    open fun onInit() {

    }

}
