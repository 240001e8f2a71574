package com.edu.android.daliketang.videohomework.core

import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import java.io.File

/**
 * Makes the model of one record session: its longest and shortest length in milliseconds and a
 * new workspace folder under the video homework's record folder.
 */
object CameraModelFactory {
    fun create(maxDuration: Long, minDuration: Long): CameraComponentModel {
        val root = VideoHomeworkContext.recordDir
            ?: throw IllegalStateException("VideoHomeworkContext.init() must run first")
        val workDir = File(root, System.currentTimeMillis().toString()).apply { mkdirs() }
        return CameraComponentModel(maxDuration, minDuration, workDir)
    }
}
