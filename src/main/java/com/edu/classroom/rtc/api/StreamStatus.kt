package com.edu.classroom.rtc.api

import com.edu.classroom.compat.oner.ClassroomOnerDefines

/**
 * 用户流的状态信息
 */
data class StreamStatus(
        var enable: Boolean?,
        var mute: Boolean?,
        var auth: Boolean?,
        private var clientRole: ClassroomOnerDefines.ClientRole?,
)
