package com.edu.classroom.asr

import com.edu.classroom.base.log.ClassroomLogger

/**
 * Logger of the speech recognition engine's messages, created with the name "asr".
 */
object AsrLog : ClassroomLogger("asr")
