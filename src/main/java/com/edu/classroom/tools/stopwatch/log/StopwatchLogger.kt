/*
 * Shared ClassroomLogger tagged "stopwatch" for this module's stopwatch events.
 */
package com.edu.classroom.tools.stopwatch.log

import com.edu.classroom.base.log.ClassroomLogger

internal object StopwatchLogger : ClassroomLogger("stopwatch")
