/*
 * Contract for handling a payload string of a given MessageType; deserialize returns nothing.
 */
package com.edu.classroom.playback.message

/**
 * 消息反序列化器,用于指定消息的类型和消息内容反序列化为目标模型
 */
interface MessageDeserializer {
    fun deserialize(type: MessageType, payload: String)
}
