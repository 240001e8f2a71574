package com.edu.classroom

/**
 * Reloads a room and sets or clears, via null, its group-user listener.
 */
interface RoomListener {
    fun reload()
    fun setGroupUserListener(listener: GroupUsersCallback?)
}
