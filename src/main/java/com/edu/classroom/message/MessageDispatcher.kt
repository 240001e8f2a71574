/*
 * Contract for routing incoming ClassroomMessages to observers by message type, with per-type
 * decoders and a clear for teardown.
 */
package com.edu.classroom.message

import com.edu.classroom.channel.message2.ClassroomMessage

interface MessageDispatcher {
    fun <T> subscribe(observer: MessageObserver<T>)
    fun unsubscribe(messageType: String)
    fun registerDecoder(type: String, decoder: MessageDecoder<*>)
    fun <T> subscribeType(type: String, observer: MessageObserver<T>)
    fun dispatchMessage(message: ClassroomMessage)
    fun clear()
}
