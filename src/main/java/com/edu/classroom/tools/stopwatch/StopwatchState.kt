/*
 * The two states a stopwatch update can carry; StopwatchManager maps fsm statuses onto them.
 */
package com.edu.classroom.tools.stopwatch

import com.meituan.robust.ChangeQuickRedirect

enum class StopwatchState {
    STOPWATCH_STATE_ON,
    STOPWATCH_STATE_OFF;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
