/*
 * Converts MessageType to and from its string form for Room columns.
 */
package com.edu.android.daliketang.playback.message

import androidx.room.TypeConverter

class MessageTypeConverts {
    @TypeConverter
    fun fromMessageTypeToString(type: MessageType): String {
        return type.value
    }

    @TypeConverter
    fun fromStringToMessageType(value: String): MessageType {
        // Any unmatched string falls back to STATUS, so "video" reads back as STATUS, as does
        // "fsm".
        return when (value) {
            MessageType.SIGN.value -> MessageType.SIGN
            MessageType.BOARD.value -> MessageType.BOARD
            MessageType.IM.value -> MessageType.IM
            else -> MessageType.STATUS
        }
    }
}
