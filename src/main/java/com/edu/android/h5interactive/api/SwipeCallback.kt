/*
 * Reports a swipe timeout with its timestamp, or a SwipeError.
 */
package com.edu.android.h5interactive.api

interface SwipeCallback {
    fun onTimeout(timestampMills: Long)
    fun onSwipeError(error:SwipeError)
}
