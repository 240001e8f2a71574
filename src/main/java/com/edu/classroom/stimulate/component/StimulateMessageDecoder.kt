/*
 * Turns a classroom message's payload bytes into a StimulateMessageToOne, and yields null when
 * decoding fails.
 */
package com.edu.classroom.stimulate.component

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.stimulate.control.StimulateLogger
import edu.drariza.stimulate.StimulateMessageToOne
import javax.inject.Inject

class StimulateMessageDecoder @Inject constructor() : MessageDecoder<StimulateMessageToOne?> {
    override fun decode(message: ClassroomMessage): StimulateMessageToOne? {
        return parseStimulateMessage(message)
    }

    /**
     * Decoding goes through the message type's ADAPTER, and any Throwable it raises is logged and
     * swallowed. Callers therefore get null for a bad payload instead of an exception.
     */
    fun parseStimulateMessage(message: ClassroomMessage): StimulateMessageToOne? {
        return try {
            StimulateMessageToOne.ADAPTER.decode(message.payloadBytes)
        } catch (t: Throwable) {
            StimulateLogger.logDecodeError(t)
            null
        }
    }
}
