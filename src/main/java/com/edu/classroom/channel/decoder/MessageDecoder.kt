package com.edu.classroom.channel.decoder

import com.bytedance.retrofit2.d.g
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.net.model.VigoPollResponse
import java.io.IOException

/**
 * 解码器
 */
interface MessageDecoder {

    /**
     * 消息格式
     */
    val format: String
        get() = "json"

    /**
     * 解码下行消息
     */
    fun decode(data: ByteArray): ClassroomMessage

    /**
     * 解码轮询返回
     */
    @Throws(IOException::class)
    fun decodeResponse(input: g): VigoPollResponse
}
