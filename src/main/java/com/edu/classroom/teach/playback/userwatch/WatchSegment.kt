package com.edu.classroom.teach.playback.userwatch

import com.edu.classroom.base.ntp.NtpClock

/**
 * One span of the recording watched without a seek: from startPos to endPos (ms of the recording), begun at
 * startTime (ms of the clock); stayDuration is the time spent on it, known once it is closed.
 */
class WatchSegment(val startPos: Int, private val startTime: Long) {
    var endPos: Int = startPos

    var stayDuration: Long = 0
        private set

    private var closed = false

    fun isClosed() = closed

    fun close() {
        stayDuration = NtpClock.now() - startTime
        closed = true
    }
}
