package com.edu.android.daliketang.videohomework.record.config

/**
 * The record screen's defaults: a recording shorter than this many milliseconds can't be handed
 * on (4 s, the least length the record screen takes when a question sets none).
 */
object RecordDefaults {
    fun minDuration(): Long = 4_000L

    /** the longest recording the control shows, when a question sets none (120 s) */
    const val defaultDuration = 120_000L

    /** the longest recording of the record session made last (its question's limit, ms), set as the session is made */
    var sessionMaxDuration = defaultDuration

    fun maxDuration(): Long = sessionMaxDuration
}
