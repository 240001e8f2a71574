package com.edu.classroom.base.authorization

/**
 * How long the token refresh waits before its next try.
 */
interface RetryStrategy {
    /** the wait before the next try, in milliseconds */
    fun nextRetryInterval(): Long

    /** starts the waits over */
    fun clear()
}
