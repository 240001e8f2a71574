/*
 * Keeps the latest values of three status slots, each with the elapsedRealtime at which it was
 * set, so callers can tell whether a value is still fresh.
 */
package com.edu.classroom.base.utils

import android.os.SystemClock

object RecentStatusTracker {
    private var statusA = 0
    private var statusATime = -1L
    fun getStatusA() = statusA
    fun setStatusA(status: Int) {
        statusA = status
        // elapsedRealtime keeps counting during deep sleep, so freshness is measured in real time
        // since boot.
        statusATime = SystemClock.elapsedRealtime()
    }
    fun isStatusARecent(): Boolean {
        // A value set at 50 000 ms is still recent at 59 999 ms, because the difference of 9 999
        // is under 10 000, and stops being recent at 60 000 ms.
        return SystemClock.elapsedRealtime() - statusATime < 10_000L
    }

    private var statusB: Int = 0
    private var statusBTime: Long = -1L
    fun getStatusB() = statusB
    fun setStatusB(status: Int) {
        statusB = status
        statusBTime = SystemClock.elapsedRealtime()
    }

    fun isStatusBRecent(): Boolean {
        return SystemClock.elapsedRealtime() - statusBTime < 10_000L
    }

    private var statusC: Int = -1
    private var statusCTime: Long = -1L
    fun getStatusC() = statusC

    fun isStatusCRecent(): Boolean {
        // This slot uses a 15 000 ms window instead of 10 000.
        return SystemClock.elapsedRealtime() - statusCTime < 15_000L
    }
}
