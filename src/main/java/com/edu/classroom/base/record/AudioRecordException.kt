/*
 * Exception whose message carries a numeric reason for a recording error.
 */
package com.edu.classroom.base.record

class AudioRecordException(reason: Int) : Exception("record audio error: $reason")
