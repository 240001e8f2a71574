/*
 * Compile-time integer codes for event kinds, usable in when branches.
 */
package com.edu.android.daliketang.mycourse.repository.model

object EventType {
    const val Unknown = 0
    const val Enter = 1
    const val Duration = 2 // 持续时长
    const val Leave = 3
}
