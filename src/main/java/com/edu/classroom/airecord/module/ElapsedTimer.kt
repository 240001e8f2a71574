package com.edu.classroom.airecord.module

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.ntp.NtpClock
import javax.inject.Inject

@ClassroomScope
class ElapsedTimer @Inject constructor() {

    private var startTime: Long? = null

    fun setStartTime(time: Long) {
        startTime = time
    }

    /**
     * Returns -1 (no time, which never moves the teacher video) until setStartTime is called. Otherwise, for example, 5000 - 2000 = 3000.
     */
    fun getElapsedTime(): Long {
        val curTime = NtpClock.currentTimeMillis()
        return startTime?.let {
            curTime - it
        } ?: -1
    }
}
