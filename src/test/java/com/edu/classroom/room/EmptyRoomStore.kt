package com.edu.classroom.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import io.reactivex.Completable

/** The room store of the classroom tests: no room or user info, entering and leaving done at once, listeners dropped. */
class EmptyRoomStore : RoomStore {
    override val roomUserInfo: LiveData<RoomUserBaseInfo?> = MutableLiveData()
    override val roomInfo: LiveData<RoomInfo?> = MutableLiveData()
    override fun addRoomStateListener(listener: AuditInfoListener) {}
    override fun addRoomListener(listener: RoomListener) {}
    override fun addRoomLifecycle(lifecycle: RoomLifecycle) {}
    override fun enterRoom(): Completable = Completable.complete()
    override fun exitRoom(): Completable = Completable.complete()
    override fun onEnterBackground() {}
    override fun onEnterForeground() {}
}
