/*
 * Room-level logger that keeps shared timestamps in a singleton. Enter-begin stamps the time that
 * enter-end and exit measure from. Entering the background stamps the time that the foreground
 * report measures from. The foreground report does nothing unless a background time was recorded.
 * It then clears that time, so repeated foreground calls log only once.
 */
package com.edu.classroom.room

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.utils.errorCode

object RoomLog : ClassroomLogger("room") {
    private var enterRoomTimestamp = 0L
    private var backgroundTimestamp = 0L
    private var source = ""

    fun reportEnterRoomBegin() {
        i("enter_room_begin", Bundle().apply {
            putString("source", source)
        })
        enterRoomTimestamp = NtpClock.now()
    }

    fun reportEnterRoomEnd(status: Throwable? = null) {
        i("enter_room _end", Bundle().apply {
            // A null status means success and logs 0. Server errors log -1001 with errNo, and any
            // other throwable logs -1002 with errorCode(null).
            when {
                status == null -> putInt("status", 0)
                status is ApiServerException -> {
                    putInt("status", -1001)
                    putInt("errcode", status.errNo)
                }
                else -> {
                    putInt("status", -1002)
                    putInt("errcode", status.errorCode(null))
                }
            }
            putLong("duration", NtpClock.now() - enterRoomTimestamp)
        })
    }

    /**
     * 客户端退房时上报
     */
    fun reportExitRoom() {
        i("event_exit_room", Bundle().apply {
            // Exit does not reset enterRoomTimestamp, so this measures from the last enter-begin.
            putLong("duration", NtpClock.now() - enterRoomTimestamp)
        })
        // Cleared so the next enter_room_begin starts with an empty source.
        source = ""
    }

    fun reportEnterBackground() {
        QualityMonitor.onBackground()
        // Read by reportEnterForeground, where zero means no background is pending.
        backgroundTimestamp = NtpClock.now()
        i("enter_background", Bundle())
    }

    /**
     * 进入前台
     */
    fun reportEnterForeground() {
        if (backgroundTimestamp == 0L) {
            return
        }
        QualityMonitor.onForeground()
        i("enter_foreground", Bundle().apply {
            putLong("duration", NtpClock.now() - backgroundTimestamp)
        })
        backgroundTimestamp = 0L
    }
}
