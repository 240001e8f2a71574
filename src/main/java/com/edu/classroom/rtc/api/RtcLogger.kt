/*
 * Logger object that reuses ClassroomLogger with the tag rtc and adds nothing of its own.
 */
package com.edu.classroom.rtc.api

import com.edu.classroom.base.log.ClassroomLogger

object RtcLogger : ClassroomLogger("rtc") {
}
