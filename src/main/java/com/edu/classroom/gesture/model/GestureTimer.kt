/*
 * Times a gesture attempt with a TimeSpan for the whole attempt and a list of TimedFlag records,
 * plus counters and paused, resumed, stopped, reported and matched flags. latency measures from
 * the span start to the last flag's start, finishLast closes the last flag and returns its
 * duration, and elapsed measures the whole span. Each accessor returns the patch redirect's result
 * when it is supported.
 */
package com.edu.classroom.gesture.model

import com.edu.classroom.base.ntp.NtpClock
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GestureTimer(match: Boolean = false) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }

    var count: Int = 0
    /**
     * -1 until an index is assigned.
     */
    var index: Int = -1
    var span: TimeSpan? = null
    var records: MutableList<TimedFlag>? = null
    var paused: Boolean = false
    var resumed: Boolean = false
    var stopped: Boolean = false
    var reported: Boolean = false
    var matched: Boolean = match
    // 从开始到当前flag的耗时
    val latency: Int
        get() {
            val patchRedirectResult = PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                patchRedirect,
                false,
                31753
            )
            if (patchRedirectResult.isSupported) {
                return patchRedirectResult.result as Int
            }

            val lastFlag = records?.lastOrNull()
            if (span == null || lastFlag == null) {
                // Int.MAX_VALUE is returned when the span or any record is missing, larger than
                // any real latency.
                return Int.MAX_VALUE
            }
            // 获取该flag标记的时间点与开始时间的差
            return (lastFlag.startTime - span!!.startTime).toInt()
        }

    // 设置最后一个flag为完成状态
    fun finishLast(): Int {
        val patchRedirectResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            31754
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as Int
        }


        val lastFlag = records?.lastOrNull()
        if (lastFlag == null) {
            // A null or empty list returns 0 and marks nothing.
            return 0
        }
        // Example: start 2000 and end 2600 give 600; an endTime still at -1 makes the result
        // negative.
        val result = (lastFlag.endTime - lastFlag.startTime).toInt()

        lastFlag.done = true
        return result
    }

    val elapsed: Int
        get() {
            val patchRedirectResult = PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                patchRedirect,
                false,
                31755
            )
            if (patchRedirectResult.isSupported) {
                return patchRedirectResult.result as Int
            }

            if (span == null) return 0
            if (span!!.endTime == -1L) {
                // The first read of an open span fixes its end from NtpClock, so later reads
                // return the same value as time passes.
                span!!.endTime = NtpClock.now()
            }
            // The Long difference is truncated to Int.
            return (span!!.endTime - span!!.startTime).toInt()
        }

}
