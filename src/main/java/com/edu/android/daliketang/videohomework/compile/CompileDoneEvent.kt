/*
 * Carries the video path that the compiler's message listener reports.
 */
package com.edu.android.daliketang.videohomework.compile

data class CompileDoneEvent(
    val videoPath: String
)
