/*
 * Receives room state changes as an integer type code, along with untyped data.
 */
package com.edu.classroom.room

interface RoomStateListener {
    fun onStatus(type: Int)
    fun onData(data: Any)
}
