/*
 * Task that, when invoked, stores a user stream in the manager's whitelist under its uid, then
 * resyncs every RTC room and republishes.
 */
package com.edu.aperture

import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.rtc.api.UserStream

private class AddWhiteListStreamTask(
    private val manager: RtcStreamManager,
    private val userStream: UserStream
) : () -> Unit {
    override fun invoke() {
        manager.whiteListStreams[userStream.getUid()] = userStream
        ApertureLogger.d(
            "addStreamInWhiteList : $userStream"
        )
        manager.syncAllRooms()
    }
}
