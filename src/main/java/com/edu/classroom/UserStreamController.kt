/*
 * Toggles a stream-enabled flag and receives per-room user stream add, remove and update events,
 * or a full list.
 */
package com.edu.classroom

import com.edu.classroom.rtc.api.UserStream

interface UserStreamController {

    fun isStreamEnabled(): Boolean
    fun setStreamEnabled(value: Boolean)
    fun onUserStreamAdded(roomId: String, user: UserStream)
    fun onUserStreamRemoved(roomId: String, user: UserStream)
    fun onUserStreamUpdated(roomId: String, user: UserStream)

    /**
     * isSync is true when omitted.
     */
    fun updateUserStreamList(roomId: String, users: List<UserStream>, isSync: Boolean = true)
}
