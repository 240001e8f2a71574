package com.edu.classroom.playback.logger

import com.edu.classroom.base.log.ClassroomLogger

/**
 * Single shared logger instance, constructed with the name "playback".
 */
object PlaybackLogger : ClassroomLogger("playback") {

    // The replayed chat and ring messages' own logger.
    object ChatLogger : ClassroomLogger("playback_chat")
}
