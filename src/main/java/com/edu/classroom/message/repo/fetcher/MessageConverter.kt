/*
 * Maps a stored message row onto a ClassroomMessage, copying id, type, payload, room id and send
 * time.
 */
package com.edu.classroom.message.repo.fetcher

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.db.entity.MessageEntity

fun MessageEntity.toClassroomMessage() = ClassroomMessage().also {
    it.msgId = id
    it.msgType = type
    it.payloadBytes = payload
    it.roomId = roomId.toLong()
    it.timestamp = sendTimestamp
}
