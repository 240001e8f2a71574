/*
 * Contract for registering per-type message callbacks, removing them and dispatching messages.
 */
package com.edu.android.daliketang.playback.message

interface MessageDispatcher {
    fun observe(type: MessageType, observer: (message: Message) -> Unit)
    fun removeObserver(observer: (message: Message) -> Unit)
    fun dispatch(message: Message)
}
