/*
 * Callbacks a room module implements. enterRoom may throw JSONException; the four lifecycle hooks
 * default to no-ops.
 */
package com.edu.classroom.room

import com.edu.classroom.room.module.RoomBaseInfo
import io.reactivex.Completable
import org.json.JSONException

interface RoomEventHandler {

    @Throws(JSONException::class)
    fun enterRoom(roomBaseInfo: RoomBaseInfo)

    fun prepare(): Completable

    fun onRoomEntered() {}

    fun onRoomExited() {}

    fun onEnterBackground() {}

    fun onEnterForeground() {}
}
