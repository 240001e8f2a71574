/*
 * Parses a classroom message's payload bytes with the TeamChat adapter. decode forwards to
 * decodeTeamChat, which catches any Throwable, including non-parse errors, and logs it before
 * returning null.
 */
package com.edu.classroom.pk.core.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.pk.core.PkLogger
import edu.drariza.pk.TeamChat

/**
 * TeamChat 消息解码，解码失败时返回 null
 */
class TeamChatDecoder : MessageDecoder<TeamChat?> {
    override fun decode(message: ClassroomMessage): TeamChat? {
        return decodeTeamChat(message)
    }

    fun decodeTeamChat(message: ClassroomMessage): TeamChat?{
        return try {
            TeamChat.ADAPTER.decode(message.payloadBytes)
        } catch (e:Throwable){
            PkLogger.e("TeamChat decode error", e)
            return null
        }
    }
}
