/*
 * Delivers each dispatched message to the callbacks kept for its type in an in-memory map. observe
 * adds a callback to its type's list, and removeObserver drops it from every type's list.
 */
package com.edu.android.daliketang.playback.message

import com.edu.classroom.playback.logger.PlaybackLogger

class MessageDispatcherImpl : MessageDispatcher {

    private val mapper = hashMapOf<MessageType, MutableList<(message: Message) -> Unit>>()

    override fun dispatch(message: Message) {
        PlaybackLogger.i("dispatch: $message")
        // A type with no list is skipped, and callbacks run in registration order on the caller's
        // thread.
        mapper[message.type]?.forEach { it.invoke(message) }
    }

    override fun observe(type: MessageType, observer: (message: Message) -> Unit) {
        if (mapper[type] == null) {
            mapper[type] = mutableListOf(observer)
        } else {
            val list = mapper[type]!!
            // Duplicates and removals are found by equals on function objects, so the same lambda
            // instance must be passed again.
            if (observer !in list) {
                list.add(observer)
            }
        }
    }

    override fun removeObserver(observer: (message: Message) -> Unit) {
        mapper.values.forEach { it.remove(observer) }
    }
}
