/*
 * Provides a single shared ClassroomLogger instance tagged "ballot" for this package.
 */
package com.edu.classroom.tools.ballot

import com.edu.classroom.base.log.ClassroomLogger

object BallotLogger : ClassroomLogger("ballot")
