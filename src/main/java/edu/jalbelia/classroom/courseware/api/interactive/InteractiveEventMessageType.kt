/*
 * Three interactive message kinds; declaration order fixes ordinals EVENT=0, STATUS=1,
 * AUTHORITY=2.
 */
package edu.jalbelia.classroom.courseware.api.interactive

import com.meituan.robust.ChangeQuickRedirect

enum class InteractiveEventMessageType {
    EVENT,
    STATUS,
    AUTHORITY;
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
