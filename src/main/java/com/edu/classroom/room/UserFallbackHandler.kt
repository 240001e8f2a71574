/*
 * Decodes a classroom message's payload bytes into a UserFallback through its ADAPTER.
 */
package com.edu.classroom.room

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.UserFallback
import javax.inject.Inject

/**
 * 解析 UserFallback 消息
 */
class UserFallbackHandler @Inject constructor() : MessageDecoder<UserFallback?> {
    override fun decode(message: ClassroomMessage): UserFallback? {
        return try {
            UserFallback.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            null
        }
    }
}
