/*
 * Derives a suffix string from a room ID suffix and an RTC equipment type.
 */
package com.edu.classroom.room

import edu.drariza.common.RtcEquipment

object EquipmentSuffixHelper {

    fun suffixFor(device: RtcEquipment?, roomIdSuffix: String?): String? {
        if (roomIdSuffix == null) {
            return null
        }
        // A null or unlisted device keeps the suffix unchanged; for example, "abc" with
        // RtcEquipmentShareScreen gives "abc.screen_share".
        return device?.let {
            when (it) {
                RtcEquipment.RtcEquipmentHighCamera -> "$roomIdSuffix.high_camera"
                RtcEquipment.RtcEquipmentShareScreen -> "$roomIdSuffix.screen_share"
                else ->  roomIdSuffix
            }
        } ?: roomIdSuffix
    }
}
