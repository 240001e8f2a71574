/*
 * Declares a hook taking a message type and its raw payload string.
 */
package com.edu.android.daliketang.playback.message

interface MessageDeserializer {
    fun deserialize(type: MessageType, payload: String)
}
