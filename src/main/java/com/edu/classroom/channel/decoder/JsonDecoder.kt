/*
 * Decodes channel data as JSON with the shared Gson instance. Single messages are decoded from raw
 * bytes, and poll responses are parsed from a stream.
 */
package com.edu.classroom.channel.decoder

import com.bytedance.retrofit2.d.g
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.net.model.VigoPollResponse
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Json类型消息实现
 */
class JsonDecoder : MessageDecoder {

    override fun decode(data: ByteArray): ClassroomMessage {
        // Kotlin's String(ByteArray) reads the bytes as UTF-8.
        val json = String(data)
        return GsonProvider.gson.fromJson(json, ClassroomMessage::class.java)
    }

    @Throws(IOException::class)
    override fun decodeResponse(input: g): VigoPollResponse {
        // Parses straight from the stream through a JsonReader instead of first building a whole
        // string.
        val reader = JsonReader(InputStreamReader(input.i_()))
        return GsonProvider.gson.fromJson(reader, VigoPollResponse::class.java)
    }

}
