/*
 * Exception that carries a numeric recording error reason in its message.
 */
package com.edu.android.daliketang.audiofollow.record

class AudioRecordException(reason: Int) : Exception("record audio error: $reason")
