/*
 * Turns a classroom message's payload bytes into an InteractiveEvent through its ADAPTER, and
 * returns null when decoding fails instead of throwing.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.InteractiveEvent
import javax.inject.Inject

class InteractiveEventDecoder @Inject constructor() : MessageDecoder<InteractiveEvent?> {

    override fun decode(message: ClassroomMessage) = decodeInteractiveEvent(message)

    fun decodeInteractiveEvent(message: ClassroomMessage): InteractiveEvent? {
        // Any throwable from the adapter is swallowed by runCatching and becomes null.
        return runCatching {
            InteractiveEvent.ADAPTER.decode(message.payloadBytes)
        }.getOrNull()
    }
}
