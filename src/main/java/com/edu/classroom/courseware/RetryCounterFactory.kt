/*
 * Each call returns a fresh counter with empty counts and both flags off.
 */
package com.edu.classroom.courseware

object RetryCounterFactory : () -> CoursewareRetryCounter {
    override fun invoke(): CoursewareRetryCounter {
        return CoursewareRetryCounter()
    }
}
