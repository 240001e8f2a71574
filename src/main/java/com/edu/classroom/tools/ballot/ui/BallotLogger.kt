/*
 * Single shared logger instance that passes "ballot" to ClassroomLogger for use across the ballot
 * screens.
 */
package com.edu.classroom.tools.ballot.ui

import com.edu.classroom.base.log.ClassroomLogger

object BallotLogger : ClassroomLogger("ballot")
