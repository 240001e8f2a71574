package com.edu.classroom.base.sdkmonitor

import com.edu.classroom.base.log.ClassroomLogger

/**
 * 使用 room 标签的日志
 */

object RoomLogger : ClassroomLogger("room")
