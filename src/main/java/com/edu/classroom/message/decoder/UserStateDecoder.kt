/*
 * Decodes a classroom message's payload bytes as a UserState through the generated ADAPTER. Every
 * Throwable from decoding is logged and mapped to null, so callers must treat null as an
 * undecodable message.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.UserState
import javax.inject.Inject

class UserStateDecoder @Inject constructor()
    : MessageDecoder<UserState?> {

    override fun decode(message: ClassroomMessage) = decodeUserState(message)

    private fun decodeUserState(message: ClassroomMessage): UserState? {
        return try {
            UserState.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            MessageLogger.e("userState decode error", e)
            null
        }
    }
}
