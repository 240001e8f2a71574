/*
 * Room class-state codes 0 to 4; as non-const vals they are read through getters, not inlined.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.meituan.robust.ChangeQuickRedirect

object RoomStatus { // 1，未开课；2，授课中；3，已下课；4，下课回放

    val UNKNOWN = 0
    val CLASS_NOT_STARTED = 1
    val CLASS_STARTED = 2
    val CLASS_OVER = 3
    val CLASS_PLAYBACK_READY = 4

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
