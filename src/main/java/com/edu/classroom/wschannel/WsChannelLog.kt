package com.edu.classroom.wschannel

import com.edu.classroom.base.log.ClassroomLogger

/**
 * Shared singleton logger for this module, built with two fixed names.
 */
object WsChannelLog : ClassroomLogger("classroom_wschannel", "wschannel_log")
