/*
 * Computes a remaining duration for a range. It remembers when each start value was first seen, so
 * later calls subtract the real time that has passed since then.
 */
package com.edu.android.daliketang.course.utils

import android.os.SystemClock
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object WatchDurationTracker {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    private var timestamps: MutableMap<Long, Long> = mutableMapOf()

    /**
     * 返回[from]到[to]之间的时长（毫秒），
     * 并减去同一[from]首次调用以来经过的时间
     */
    fun computeDuration(from: Long, to: Long): Long {
        val patchRedirect = PatchProxy.proxy(
            arrayOf(from, to), this, quickRedirect, false, 5468
        )
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Long
        }
        // A missing entry reads as 0 and marks the first call. For example, from 10 and to 40
        // first return 30000, and 5000 ms later return 25000.
        val timestamp = timestamps[from] ?: 0L
        return if (timestamp == 0L) {
            timestamps[from] = SystemClock.elapsedRealtime()
            (to - from) * 1000
        } else {
            (to - from) * 1000 - (SystemClock.elapsedRealtime() - timestamp)
        }
    }

}
