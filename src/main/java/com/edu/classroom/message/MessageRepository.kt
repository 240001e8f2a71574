/*
 * Queries classroom messages by type, sequence id or range. The two suspend functions must be
 * called from a coroutine, while the other two return results directly.
 */
package com.edu.classroom.message

import com.edu.classroom.channel.message2.ClassroomMessage

interface MessageRepository {
    suspend fun loadMessages(msgType: String, seqId: Long, isUp: Int, limit: Int): List<ClassroomMessage?>?
    suspend fun <T> loadLatest(msgType: String, seqId: Long): T?
    fun getMessagesInRange(startSeq: Long, endSeq: Long): List<ClassroomMessage>?
    fun getMessages(msgType: String, seqId: Long, count: Int): List<ClassroomMessage>?
}
