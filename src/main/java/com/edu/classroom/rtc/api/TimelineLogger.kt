/*
 * Logger tagged timeline that records room entry and room exit as info events. Each event carries
 * the current NTP time in a Bundle under the key time. Both methods consult PatchProxy first and
 * log nothing when it reports the call as supported.
 */
package com.edu.classroom.rtc.api

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.ntp.NtpClock
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object TimelineLogger : ClassroomLogger("timeline") {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun logEnterRoom() {
        if (PatchProxy.proxy(
                emptyArray(),
                this,
                changeQuickRedirect,
                false,
                38295
            ).isSupported
        ) {
            return
        }
        // Each call builds a fresh Bundle and stores the NtpClock.now() reading as a long under
        // time. That Bundle is then logged as enter_room.
        Bundle().apply {
            putLong("time", NtpClock.now())
        }.let { info("enter_room", it) }
    }

    fun logExitRoom() {
        if (PatchProxy.proxy(
                emptyArray(),
                this,
                changeQuickRedirect,
                false,
                38297
            ).isSupported
        ) {
            return
        }
        // Same shape as logEnterRoom, with only the event name changed to exit_room. The stored
        // time is the clock reading at the moment of this call.
        Bundle().apply {
            putLong("time", NtpClock.now())
        }.let { info("exit_room", it) }
    }
}
