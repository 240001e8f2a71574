/*
 * Immutable snapshot of one stopwatch update: its on/off state, id, start timestamp, duration and
 * the two corner points of its area. StopwatchManager builds these from fsm payloads and sends
 * them through its channel. Equality and hashing cover all six fields, so two updates with the
 * same values compare equal.
 */
package com.edu.classroom.tools.stopwatch

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class StopwatchData constructor(val state: StopwatchState, val id: String, val beginTimeStamp: Long, val duration: Long, val topLeft: StopwatchPoint, val bottomRight: StopwatchPoint) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun toString(): String {
        // A supported PatchProxy result replaces the method body; the same guard opens each of the
        // three overrides here.
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 45713)
        if (result.isSupported) {
            return result.result as String
        }
        return "StopwatchData(state=$state, id=$id, beginTimeStamp=$beginTimeStamp, duration=$duration, topLeft=$topLeft, bottomRight=$bottomRight)"
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 45714)
        if (result.isSupported) {
            return result.result as Int
        }
        // Standard 31-multiplier fold over all six fields, in the order equals compares them, so
        // equal objects hash equal.
        return ((((state.hashCode() * 31 + id.hashCode()) * 31 + beginTimeStamp.hashCode()) * 31 + duration.hashCode()) * 31 + topLeft.hashCode()) * 31 + bottomRight.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 45715)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return this === other || other is StopwatchData && this.state == other.state && this.id == other.id && this.beginTimeStamp == other.beginTimeStamp && this.duration == other.duration && this.topLeft == other.topLeft && this.bottomRight == other.bottomRight
    }
}
