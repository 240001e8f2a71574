/*
 * Room facade that exposes the current user and room info as LiveData. It registers state, message
 * and lifecycle listeners, and drives enter, exit, background and foreground transitions.
 */
package com.edu.classroom.room

import androidx.lifecycle.LiveData
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import io.reactivex.Completable

interface RoomStore {
    val roomUserInfo: LiveData<RoomUserBaseInfo?>
    val roomInfo: LiveData<RoomInfo?>

    fun addRoomStateListener(listener: AuditInfoListener)
    fun addRoomListener(listener: RoomListener)
    fun addRoomLifecycle(lifecycle: RoomLifecycle)
    fun enterRoom(): Completable
    fun exitRoom(): Completable
    fun onEnterBackground()
    fun onEnterForeground()
}
