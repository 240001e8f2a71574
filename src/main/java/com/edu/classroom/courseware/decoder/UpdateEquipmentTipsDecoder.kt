/*
 * Turns a classroom message's payload bytes into UpdateEquipmentTips through its ADAPTER; a
 * decoding failure is logged as an error and null is returned.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.UpdateEquipmentTips
import javax.inject.Inject

class UpdateEquipmentTipsDecoder @Inject constructor() : MessageDecoder<UpdateEquipmentTips?> {

    override fun decode(message: ClassroomMessage) = decodeUpdateEquipmentTips(message)

    fun decodeUpdateEquipmentTips(message: ClassroomMessage): UpdateEquipmentTips? {
        // Any throwable from the adapter is caught here, passed to CoursewareLogger.e with the
        // message text shown, and control falls through to the null return.
        try {
            return UpdateEquipmentTips.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            CoursewareLogger.e("StudentHandsUpTipDecoder decode error", e)
        }
        return null
    }
}
