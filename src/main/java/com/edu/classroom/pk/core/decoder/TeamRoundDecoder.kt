/*
 * Parses a classroom message's payload bytes with the TeamRound adapter. decode forwards to
 * decodeTeamRound, which catches any Throwable raised while decoding and logs it, so callers get
 * null instead of an exception.
 */
package com.edu.classroom.pk.core.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.pk.core.PkLogger
import edu.drariza.pk.TeamRound

/**
 * TeamRound 消息解码，解码失败时返回 null
 */
class TeamRoundDecoder : MessageDecoder<TeamRound?> {
    override fun decode(message: ClassroomMessage): TeamRound? {
        return decodeTeamRound(message)
    }

    fun decodeTeamRound( message: ClassroomMessage): TeamRound?{
        return try {
            TeamRound.ADAPTER.decode(message.payloadBytes)
        } catch (e:Throwable){
            PkLogger.e("teamRound decode error", e)
            return null
        }
    }
}
