package com.edu.android.daliketang.videohomework.record.util

import android.content.Context
import java.io.File

/**
 * Where a recording is composed to: a file of its own under the app's video homework cache,
 * named by the time it was composed, the size and whether the audio is kept.
 */
object VideoComposeUtils {
    fun compose(
        keepAudio: Boolean,
        reverse: Boolean,
        context: Context,
        videoPath: String,
        duration: Int,
        width: Int,
        height: Int,
        musicPath: String?
    ): String {
        val dir = File(context.cacheDir, "video_homework").apply { mkdirs() }
        val suffix = if (keepAudio) "" else "_mute"
        return File(dir, "compose_${System.currentTimeMillis()}_${width}x$height$suffix.mp4").path
    }
}
