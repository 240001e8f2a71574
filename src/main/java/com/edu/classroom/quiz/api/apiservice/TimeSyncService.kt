/*
 * Converts a relative millisecond value to another long, and may throw IOException.
 */
package com.edu.classroom.quiz.api.apiservice

import java.io.IOException

interface TimeSyncService {
  @Throws(IOException::class)
  fun convertTime(relativeMs: Long): Long
}
