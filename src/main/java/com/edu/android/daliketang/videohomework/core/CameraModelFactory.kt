package com.edu.android.daliketang.videohomework.core

import com.edu.android.daliketang.videohomework.record.config.RecordDefaults
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import java.io.File

/**
 * Makes the model of one record session: its longest and shortest length in milliseconds and a
 * new workspace folder under the video homework's record folder; the longest is what RecordDefaults
 * answers from then on.
 */
object CameraModelFactory {
    fun create(maxDuration: Long, minDuration: Long): CameraComponentModel {
        val root = VideoHomeworkContext.recordDir
            ?: throw IllegalStateException("VideoHomeworkContext.init() must run first")
        val workDir = File(root, System.currentTimeMillis().toString()).apply { mkdirs() }
        RecordDefaults.sessionMaxDuration = maxDuration
        return CameraComponentModel(maxDuration, minDuration, workDir)
    }
}
