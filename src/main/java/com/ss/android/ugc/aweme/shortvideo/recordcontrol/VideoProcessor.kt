/*
 * Contract for transcoding a video given its path, a time offset and a target size, returning a
 * string.
 */
package com.ss.android.ugc.aweme.shortvideo.recordcontrol

interface VideoProcessor {
    fun transcodeVideo(videoPath: String, timeOffset: Int, width: Int, height: Int): String
}
