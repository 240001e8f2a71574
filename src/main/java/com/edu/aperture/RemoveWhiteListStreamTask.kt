/*
 * Task that drops a stream from the manager's whitelist by key, then resyncs every RTC room and
 * republishes.
 */
package com.edu.aperture

import com.edu.classroom.report.ApertureLogger

private class RemoveWhiteListStreamTask(
    private val manager: RtcStreamManager,
    private val streamName: String
) : () -> Unit {
    override fun invoke() {
        manager.whiteListStreams.remove(streamName)
        ApertureLogger.d(
            "removeStreamInWhiteList : $streamName"
        )
            manager.syncAllRooms()
    }
}
