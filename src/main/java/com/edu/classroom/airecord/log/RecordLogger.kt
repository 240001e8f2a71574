/*
 * Provides a shared logger instance under the "record" tag for this module.
 */
package com.edu.classroom.airecord.log

import com.edu.classroom.base.log.ClassroomLogger

object RecordLogger : ClassroomLogger("record")
