// Stand-in for the recorder tools SDK's recording progress event (com.bytedance.creativex.recorder.camera.api),
// outside code that can't be had: the recorded segments and their total length in milliseconds, which the record
// control API publishes after each segment and which the record screen's control seeds it with.
package com.bytedance.creativex.recorder.camera.api

import com.ss.android.ugc.aweme.shortvideo.ui.TimeSpeedModelExtension

class RecordingProgressUpdateEvent(val segments: List<TimeSpeedModelExtension>, val totalTime: Long, val isSeed: Boolean) {
    companion object {
        @JvmStatic
        fun create(segments: List<TimeSpeedModelExtension>, totalTime: Long, isSeed: Boolean) =
            RecordingProgressUpdateEvent(segments, totalTime, isSeed)
    }
}
