package com.edu.android.daliketang.videohomework.record

/**
 * What the recorder answered when it joined a recording: the joined video and audio files, the
 * video's metadata and its result code (negative on failure).
 */
data class RecordResultEvent(val videoPath: String, val audioPath: String, val metadata: String, val code: Int)
