/*
 * Shared logger that tags channel-layer log entries with the "channel" name.
 */
package com.edu.classroom.channel

import com.edu.classroom.base.log.ClassroomLogger

object ChannelLogger : ClassroomLogger("channel")
