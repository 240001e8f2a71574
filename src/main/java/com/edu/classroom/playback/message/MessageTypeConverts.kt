/*
 * Room type converter that stores a MessageType as its value string and maps stored strings back
 * to constants.
 */
package com.edu.classroom.playback.message

import androidx.room.TypeConverter

class MessageTypeConverts {

    @TypeConverter
    fun fromMessageTypeToString(type: MessageType) = type.value

    /**
     * Any string not listed here falls through to STATUS, including fsm and any unknown value, so
     * a stored typo also reads back as STATUS.
     */
    @TypeConverter
    fun fromStringToMessageType(value: String) = when (value) {
        MessageType.SIGN.value -> MessageType.SIGN
        MessageType.BOARD.value -> MessageType.BOARD
        MessageType.IM.value -> MessageType.IM
        MessageType.MEDIA.value -> MessageType.MEDIA
        MessageType.INTERACTIVE_EVENT.value -> MessageType.INTERACTIVE_EVENT
        MessageType.INTERACTIVE_STATUS.value -> MessageType.INTERACTIVE_STATUS
        MessageType.TEAM_ROUND.value -> MessageType.TEAM_ROUND
        MessageType.TEAM_CHAT.value -> MessageType.TEAM_CHAT
        else -> MessageType.STATUS
    }
}
