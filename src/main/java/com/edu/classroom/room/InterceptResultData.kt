/*
 * Immutable holder of a status code, a progress value and message text, all with defaults.
 */
package com.edu.classroom.room

data class InterceptResultData(val status: Int = -1, val progress: Int = 0, val msg: String = "")
