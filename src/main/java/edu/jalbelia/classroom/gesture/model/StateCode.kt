/*
 * Lists three gesture states: an on/off switch, updated statistics and a gesture match.
 */
package edu.jalbelia.classroom.gesture.model

import com.meituan.robust.ChangeQuickRedirect

enum class StateCode {
    ON_OFF,
    STATISTICS_UPDATED,
    GESTURE_MATCH;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
