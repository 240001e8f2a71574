/*
 * Reads stored messages for one room from the MessageDao and turns each stored row into a
 * ClassroomMessage. loadLatest also decodes the row with the decoder registered for its message
 * type. It runs the database query on the IO dispatcher and the decoding on Default.
 */
package com.edu.classroom.message

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.db.dao.MessageDao
import com.edu.classroom.message.repo.fetcher.toClassroomMessage

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalMessageRepository @Inject constructor(
    @Named private val roomId: String,
    private val dao: MessageDao,
    private val decoders: MutableMap<String, MessageDecoder<*>>
) : MessageRepository {
    /**
     * Returns null when no row exists at or before ts, or when no decoder is registered for
     * msgType. The cast to T is unchecked, so a mismatched T fails only where the caller uses the
     * result.
     */
    override suspend fun <T> loadLatest(msgType: String, ts: Long): T? {
        return withContext(Dispatchers.IO) {
            dao.findLatestAtOrBefore(roomId, msgType, ts)
        }?.let {
            decoders[msgType]?.let { decoder ->
                withContext(Dispatchers.Default) {
                    val message = it.toClassroomMessage()
                    return@withContext decoder.decode(message) as T
                }
            }
        }
    }

    override suspend fun loadMessages(
        msgType: String,
        ts: Long,
        offset: Int,
        limit: Int
    ): List<ClassroomMessage>? {
        // A null page from the dao yields null rather than an empty list.
        var messages = dao.getMessagesPage(
            roomId,
            msgType,
            ts,
            offset,
            limit
        )
        return messages?.map { it.toClassroomMessage() }
    }

    override fun getMessages(msgType: String, ts: Long, limit: Int): List<ClassroomMessage>? {
        var messages = dao.getMessagesAfter(
            roomId,
            msgType,
            ts,
            limit
        )
        return messages?.map { it.toClassroomMessage() }
    }

    override fun getMessagesInRange(start: Long, end: Long): List<ClassroomMessage>? {
        // Filters by the current account's user id as well as the room, and reads that id again on
        // each call.
        var messages = dao.getMessagesInRange(
            roomId, ClassroomConfig2.get().accountInfo.userId.invoke(),
            start, end
        )
        return messages?.map { it.toClassroomMessage() }
    }

}
