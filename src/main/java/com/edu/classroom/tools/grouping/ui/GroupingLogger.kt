/*
 * Provides one shared logger for grouping code, constructed with the name grouping.
 */
package com.edu.classroom.tools.grouping.ui

import com.edu.classroom.base.log.ClassroomLogger

object GroupingLogger : ClassroomLogger("grouping")
