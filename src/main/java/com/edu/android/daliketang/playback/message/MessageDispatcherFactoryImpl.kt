/*
 * Builds a new MessageDispatcherImpl on each call, so dispatchers share no observers.
 */
package com.edu.android.daliketang.playback.message

class MessageDispatcherFactoryImpl : MessageDispatcherFactory {
    override fun create(): MessageDispatcher {
        return MessageDispatcherImpl()
    }
}
