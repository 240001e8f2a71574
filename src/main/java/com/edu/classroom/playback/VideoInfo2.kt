/*
 * Describes one user's video segment by vid, start time, duration, auth token and optional source
 * tag.
 */
package com.edu.classroom.playback

data class VideoInfo2(
    val userId: String,
    val vid: String,
    val startTime: Long,
    val duration: Long,
    val playAuthToken: String,
    val tag: IPlaybackVideoProvider.VideoTag? = null,
) {
    /**
     * Computed on each read; for example, startTime 1000 and duration 500 give an endTime of 1500.
     */
    val endTime: Long
        get() = startTime + duration
}
