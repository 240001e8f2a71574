/*
 * Turns a classroom message's payload bytes into an FsmVersion with its generated ADAPTER. A
 * decoding failure of any kind is logged and yields null, so callers must check for null instead
 * of catching exceptions.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.FsmVersion
import javax.inject.Inject

class FsmVersionDecoder @Inject constructor()
    : MessageDecoder<FsmVersion?> {

    override fun decode(message: ClassroomMessage) = decodeFsmVersion(message)

    private fun decodeFsmVersion(message: ClassroomMessage): FsmVersion? {
        return try {
            FsmVersion.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            MessageLogger.e("fsmVersion decode error", e)
            null
        }
    }
}
