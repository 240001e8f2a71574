/*
 * Forwards group state to registered listeners from two sources: the state carried in the room
 * info at enterRoom, and later full_data events from the live event source. Listeners are kept in
 * a copy-on-write list, so a notification loop can run while listeners are added.
 */
package com.edu.classroom.tools.grouping

import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.common.GroupState
import io.reactivex.Completable
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

class GroupingManagerImpl @Inject constructor(groupStateManager: FsmLiveEventSource) : GroupingManager {
    companion object

    private val listeners = CopyOnWriteArrayList<GroupStateListener>()

    private var groupState: GroupState? = null

    init {
        // These updates go straight to listeners, and the stored groupState field is not changed
        // here.
        groupStateManager.subscribe("GroupingManager", "full_data") { data: GroupState? ->
            if (data != null) {
                listeners.forEach {
                    it.onGroupStateChanged(data)
                }
            }
        }

    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        // The cast requires the room info to be a LiveRoomInfo and throws ClassCastException
        // otherwise.
        val roomInfo = result as LiveRoomInfo
        if (roomInfo.groupState == null) return Completable.complete()
        groupState = roomInfo.groupState
        listeners.forEach {
            it.onGroupStateChanged(groupState!!)
        }
        return Completable.complete()
    }

    override fun prepare(): Completable {
        // Nothing to prepare.
        return Completable.fromAction {

        }
    }

    override fun addListener(listener: GroupStateListener) {
        // addIfAbsent keeps each listener registered at most once, so repeated calls bring no
        // duplicate notifications.
        listeners.addIfAbsent(listener)
    }
}
