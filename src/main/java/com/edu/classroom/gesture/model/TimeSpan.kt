/*
 * Holds a start time and an end time that is -1 until ended.
 */
package com.edu.classroom.gesture.model

open class TimeSpan(
    val startTime: Long
) {
    var endTime: Long = -1

}
