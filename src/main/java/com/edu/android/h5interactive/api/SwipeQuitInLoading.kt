/*
 * A single shared swipe error with code 2, for quitting during loading.
 */
package com.edu.android.h5interactive.api

object SwipeQuitInLoading:SwipeError(
        2,
        "swipe quit in loading"
)
