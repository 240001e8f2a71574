/*
 * Reads the injected room's and user's messages between two timestamps from the local database,
 * converts each row and wraps the list in a MessageBlock tagged with the requested range.
 */
package com.edu.classroom.message.repo.fetcher

import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.message.repo.block.MessageBlock
import com.edu.classroom.message.repo.db.dao.MessageDao
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named

class RoomMessageFetcher @Inject constructor(
        @Named private val roomId: String,
        @Named private val userId: String,
        private val dao: MessageDao) {

    fun fetchMessages(start: Long, end: Long): Single<MessageBlock> {
        MessageLogger.i("fetch room message: start=$start end=$end")
        // The query runs only on subscription and on the subscriber's thread; an empty result
        // still yields a block carrying start and end.
        return Single.fromCallable { dao.getMessagesInRange(roomId, userId, start, end) }
                .map { it.map { entity -> entity.toClassroomMessage() } }
                .map { MessageBlock(it, start, end) }
    }
}
