/*
 * A single shared InteractiveError with code 1, for a timeout while getting an answer.
 */
package com.edu.android.h5interactive.api

object GetAnswerTimeout:InteractiveError(
        1,
        "GetAnswerTimeout"
)
