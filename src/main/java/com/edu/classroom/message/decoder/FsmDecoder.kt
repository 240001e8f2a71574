/*
 * Decodes a classroom message's payload bytes as an Fsm through its generated ADAPTER. Any
 * Throwable raised while decoding is logged and becomes null, so callers get null rather than an
 * exception.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.Fsm
import javax.inject.Inject

class FsmDecoder @Inject constructor()
    : MessageDecoder<Fsm?> {

    override fun decode(message: ClassroomMessage) = decodeFsm(message)

    private fun decodeFsm(message: ClassroomMessage): Fsm? {
        return try {
            Fsm.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            MessageLogger.e("fsm decode error", e)
            null
        }
    }
}
