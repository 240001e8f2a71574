/*
 * Reads a classroom message's payload bytes as a GroupState via the generated ADAPTER. Whatever
 * Throwable decoding raises is logged and swallowed, and the method returns null, so a null result
 * marks a bad payload.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.GroupState
import javax.inject.Inject

class GroupStateDecoder @Inject constructor()
    : MessageDecoder<GroupState?> {

    override fun decode(message: ClassroomMessage) = decodeGroupState(message)

    private fun decodeGroupState(message: ClassroomMessage): GroupState? {
        return try {
            GroupState.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            MessageLogger.e("userState decode error", e)
            null
        }
    }
}
