/*
 * Receives untyped room messages and events, and the room's close status.
 */
package com.edu.classroom.room

import com.edu.classroom.room.module.CloseStatus

interface RoomListener {
    fun onMessage(message: Any)
    fun onEvent(event: Any)
    fun onRoomClosed(status: CloseStatus)
}
