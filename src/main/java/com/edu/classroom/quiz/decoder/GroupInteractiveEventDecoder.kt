/*
 * Decodes a classroom message payload into a GroupInteractiveEvent.
 */
package com.edu.classroom.quiz.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.GroupInteractiveEvent
import javax.inject.Inject

class GroupInteractiveEventDecoder @Inject constructor() : MessageDecoder<GroupInteractiveEvent?> {

    override fun decode(message: ClassroomMessage): GroupInteractiveEvent? {
        return decodeGroupInteractiveEvent(message)
    }

    fun decodeGroupInteractiveEvent(message: ClassroomMessage): GroupInteractiveEvent? {
        // runCatching swallows any decoding failure, so a malformed payload yields null instead of
        // throwing.
        return runCatching {
            return@runCatching GroupInteractiveEvent.ADAPTER.decode(message.payloadBytes)
        }.getOrNull()
    }
}
