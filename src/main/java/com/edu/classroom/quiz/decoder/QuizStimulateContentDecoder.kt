/*
 * Decodes a classroom message payload into QuizStimulateContent.
 */
package com.edu.classroom.quiz.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.quiz.QuizStimulateContent
import javax.inject.Inject

class QuizStimulateContentDecoder @Inject constructor() : MessageDecoder<QuizStimulateContent?> {

    override fun decode(message: ClassroomMessage): QuizStimulateContent? {
        return decodeQuizStimulateContent(message)
    }

    fun decodeQuizStimulateContent(message: ClassroomMessage): QuizStimulateContent? {
        // Malformed payloads produce null, because runCatching turns any exception into a failure
        // that getOrNull discards.
        return runCatching {
            return@runCatching QuizStimulateContent.ADAPTER.decode(message.payloadBytes)
        }.getOrNull()
    }
}
