package com.edu.classroom.channel.message

import com.edu.classroom.base.log.ClassroomLogger

/**
 * 消息
 */
object MessageLogger : ClassroomLogger("message")
