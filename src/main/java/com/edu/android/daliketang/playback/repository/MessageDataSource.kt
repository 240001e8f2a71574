package com.edu.android.daliketang.playback.repository

import com.edu.android.daliketang.playback.message.Message
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The older playback's message source: the recorded messages of one playback, keyed by their send
 * time (absolute, not relative to the recording start).
 */
interface MessageDataSource {
    /** Downloads every message of the playback. */
    fun fetchAll(): Completable

    /** The messages sent after [start] up to [end]. */
    fun messagesBetween(start: Long, end: Long): Single<List<Message>>

    /** The message in force at [timestamp]. */
    fun messagesAt(timestamp: Long): Single<Message>
}
