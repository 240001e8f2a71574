/*
 * Lists the four codes a gesture session's state can take, with ON_OFF as GestureState2's initial
 * value.
 */
package com.edu.classroom.gesture.model

import com.meituan.robust.ChangeQuickRedirect

enum class StateCode {
    ON_OFF,
    STATISTICS_UPDATED,
    GESTURE_MATCH,
    GESTURE_NOT_MATCH;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

}
