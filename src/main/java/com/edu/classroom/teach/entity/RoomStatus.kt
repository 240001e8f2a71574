package com.edu.classroom.teach.entity

import com.google.gson.annotations.SerializedName

/**
 * The answer to a room data report: the watch report's settings, among them the polling interval in ms.
 */
class RoomStatus {
    @SerializedName("user_watch")
    var userWatch: UserWatchInfo = UserWatchInfo()

    class UserWatchInfo {
        @SerializedName("interval")
        var interval: Long = 30 * 1000L
    }
}
