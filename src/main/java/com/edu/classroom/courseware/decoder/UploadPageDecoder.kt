/*
 * Turns a classroom message's payload bytes into an UploadPage through its ADAPTER, and returns
 * null instead of throwing when decoding fails.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.UploadPage
import javax.inject.Inject

class UploadPageDecoder @Inject constructor() : MessageDecoder<UploadPage?> {

    override fun decode(message: ClassroomMessage): UploadPage? {
        return decodeUploadPage(message)
    }

    fun decodeUploadPage(message: ClassroomMessage): UploadPage? {
        // runCatching turns any throwable from the adapter into a null result.
        return runCatching {
            UploadPage.ADAPTER.decode(message.payloadBytes)
        }.getOrNull()
    }
}
