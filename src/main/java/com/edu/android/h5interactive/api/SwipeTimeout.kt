/*
 * A single shared swipe error with code 1, for a swipe that times out.
 */
package com.edu.android.h5interactive.api

object SwipeTimeout:SwipeError(
        1,
        "swipe timeout"
)
