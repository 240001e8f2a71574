/*
 * Converts a decoded protobuf ChannelMessage into a ClassroomMessage by copying fields one by one.
 */
package com.edu.classroom.channel.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import edu.drariza.channel.ChannelMessage

/**
 * 消息映射
 */
object ChannelMessageMapper {

    /**
     * Builds a new ClassroomMessage on each call and fills it inside apply, so callers get it
     * fully populated. The IDs are converted to Long and the payload to a byte array.
     */
    fun toInboundMessage(message: ChannelMessage): ClassroomMessage {
        return ClassroomMessage().apply {
            msgId = message.msg_id.toLong()
            msgType = message.msg_type
            payloadBytes = message.payload.toByteArray()
            roomId = message.room_id.toLong()
            timestamp = message.send_timestamp
            pushType = message.push_type
            targetUsers = message.received_user_id_list
            blockedUsers = message.received_device_id_list
            encodingType = message.encoding_type
            isIgnored = message.need_ack
        }
    }

}
