/*
 * Shares one ClassroomLogger, tagged gestureLog, across the gesture code.
 */
package com.edu.classroom.gesture.api

import com.edu.classroom.base.log.ClassroomLogger

object GestureLogger: ClassroomLogger("gestureLog")
