package com.edu.classroom.playback.repository.source

import com.edu.classroom.playback.message.Message
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.Result

/**
 * The older playback's message source: the recorded messages of one playback, keyed by their send
 * time (absolute, not relative to the recording start).
 */
interface MessageDataSource {
    /** Downloads every message of the playback. */
    fun downloadMessages(): Completable

    /** The messages sent after [start] up to [end]. */
    fun getMessages(start: Long, end: Long): Single<List<Message>>

    /** The status message in force at [timestamp]. */
    fun getMessageAt(timestamp: Long): Single<Message>

    fun getFirstInactiveQuizFsm(position: Long): Single<Message>

    fun getLeastInactiveState(position: Long): Single<Result<Message>>

    fun getLeastGameOffState(position: Long): Single<Int>
}
