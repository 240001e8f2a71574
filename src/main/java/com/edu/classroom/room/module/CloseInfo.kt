/*
 * Carries the close tips; extra is private but still counts in equals, hashCode and toString.
 */
package com.edu.classroom.room.module

import edu.drariza.common.FsmCloseRoomType

data class CloseInfo(
        val tips: String,
        private val extra: String = "",
        val type: FsmCloseRoomType = FsmCloseRoomType.FsmCloseRoomTypeUnknown
)
