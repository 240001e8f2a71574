/*
 * Like RoomEventHandler, but enterRoom returns a Completable instead of throwing; the hooks
 * default to no-ops.
 */
package com.edu.classroom.room

import com.edu.classroom.room.module.RoomBaseInfo
import io.reactivex.Completable

interface RoomLifecycle {

    fun enterRoom(roomBaseInfo: RoomBaseInfo): Completable

    fun prepare(): Completable

    fun onRoomEntered() {}

    fun onRoomExited() {}

    fun onEnterBackground() {}

    fun onEnterForeground() {}
}
