/*
 * Turns a classroom message's payload bytes into an InteractiveStatusInfo through its ADAPTER, and
 * returns null whenever decoding fails rather than throwing.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.InteractiveStatusInfo
import javax.inject.Inject

class InteractiveStatusInfoDecoder @Inject constructor() : MessageDecoder<InteractiveStatusInfo?> {

    override fun decode(message: ClassroomMessage) = decodeInteractiveStatusInfo(message)

    fun decodeInteractiveStatusInfo(message: ClassroomMessage): InteractiveStatusInfo? {
        // runCatching wraps the adapter call, so any throwable it raises is dropped and null is
        // returned.
        return runCatching {
            InteractiveStatusInfo.ADAPTER.decode(message.payloadBytes)
        }.getOrNull()
    }
}
