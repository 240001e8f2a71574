/*
 * Turns a classroom message's payload bytes into a CapturePhoto through its ADAPTER, giving null
 * instead of throwing when decoding fails.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.CapturePhoto
import javax.inject.Inject

class CapturePhotoDecoder @Inject constructor() : MessageDecoder<CapturePhoto?> {

    override fun decode(message: ClassroomMessage) = decodeCapturePhoto(message)

    fun decodeCapturePhoto(message: ClassroomMessage): CapturePhoto? {
        // runCatching catches any throwable from the adapter, so malformed bytes yield null.
        return runCatching {
            CapturePhoto.ADAPTER.decode(message.payloadBytes)
        }.getOrNull()
    }
}
