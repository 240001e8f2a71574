/*
 * Keeps the room's latest group state and a LiveData per user, fed from two sources: enterRoom of
 * a LiveRoomInfo that carries a groupState, and the FSM subscription for "full_data". Both sources
 * store the state and then fan its user list out to the per-user entries. Entries are created on
 * demand, so a caller can observe a uid before any data for it arrives.
 */
package com.edu.classroom.im.ui.group.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.common.GroupState
import edu.drariza.common.GroupUserInfo
import io.reactivex.Completable
import java.util.HashMap
import javax.inject.Inject

/**
 * group info data model
 */
@ClassroomUiScope
class HalfGroupInfoModel @Inject constructor(
    private val roomManager: RoomStore,
    private val groupStateManager: FsmLiveEventSource,
) : GroupUserInfoSource {
    /**
     * Keyed by user id. Entries are added lazily and removed only by reset; after reset, an
     * observer holding an old LiveData gets no further updates, because later lookups create a new
     * one.
     */
    private val userLiveDataMap = HashMap<String, MutableLiveData<GroupUserInfo>>()

    private val groupStateLiveData = MutableLiveData<GroupState>()

    private val roomListener: RoomLifecycle

    init {
        roomListener = object : RoomLifecycle {
            override fun prepare(): Completable {
                return Completable.complete()
            }

            // Returns complete in every case; rooms of another type, or with no groupState, leave
            // the stored state unchanged.
            override fun enterRoom(roomInfo: RoomBaseInfo): Completable {
                if (roomInfo is LiveRoomInfo) {
                    val groupState = roomInfo.groupState
                    if (groupState != null) {
                        // setValue means enterRoom must run on the main thread, unlike the
                        // per-user updates, which use postValue.
                        groupStateLiveData.value = groupState
                        updateGroupState(groupState)
                        return Completable.complete()
                    }
                }
                return Completable.complete()
            }

        }
        roomManager.addRoomLifecycle(roomListener)
        groupStateManager.subscribe<GroupState?>(
            "HalfGroupInfoModel",
            FULL_DATA
        ) {
            // Null events are ignored, so the last known state is kept.
            if (it != null) {
                groupStateLiveData.value = it
                updateGroupState(it)
            }
        }
    }

    private fun updateGroupState(state: GroupState) {
        // For a state listing users a and b, an entry is created for each one that lacks it and
        // their info is posted; users missing from this state keep their last posted info.
        for (userInfo in state.user_info_list) {
            val uid = userInfo.user_basic_info.user_id
            ensureUserLiveData(uid)
            userLiveDataMap[uid]?.postValue(userInfo)
        }
    }

    /**
     * get group user info
     */
    override fun getGroupUserInfo(uid: String): LiveData<GroupUserInfo> {
        ensureUserLiveData(uid)
        // ensureUserLiveData has just stored an entry for uid, so the non-null assertion does not
        // fail here.
        return userLiveDataMap[uid]!!
    }

    private fun ensureUserLiveData(uid: String) {
        if (userLiveDataMap[uid] == null) {
            userLiveDataMap[uid] = MutableLiveData()
        }
    }

    override fun getGroupState(): LiveData<GroupState> {
        return groupStateLiveData
    }

    override fun reset() {
        // Clears only the per-user map; groupStateLiveData keeps the last state.
        userLiveDataMap.clear()
    }

    companion object {
        private const val FULL_DATA = "full_data"
    }
}
