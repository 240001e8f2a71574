/*
 * Writes dark-room messages at info level under the "dark" logger.
 */
package com.edu.classroom.tools.dark.log

import com.edu.classroom.base.log.ClassroomLogger

object DarkLogger : ClassroomLogger("dark") {
    fun log(msg: String) {
        i(msg)
    }
}
