/*
 * Keeps a list of callbacks for each message type and hands each dispatched message to the
 * callbacks registered for its type, in the order they were added. observe fills the one HashMap
 * that dispatch reads, and the two remove methods empty it.
 */
package com.edu.classroom.playback.message

import com.edu.classroom.playback.logger.PlaybackLogger
import javax.inject.Inject

/**
 * <p>
 *     消息分发器
 * </p>
 */
class MessageDispatcherImpl @Inject constructor(): MessageDispatcher {

    // {(MessageType, 对应的观察者集合)}
    private val mapper = hashMapOf<MessageType, MutableList<(Message) -> Unit>>()

    /**
     * 分发消息
     */
    override fun dispatch(message: Message) {
        // The message is logged before the lookup, so a message that no callback observes is still
        // logged.
        PlaybackLogger.ChatLogger.info("dispatch: $message")
        // 向对应消息的观察者分发消息
        mapper[message.type]?.forEach {
            it.invoke(message)
        }
    }

    /**
     * 观察对应类型的消息
     */
    override fun observe(type: MessageType, observer: (message: Message) -> Unit) {
        if (mapper[type] == null) {
            mapper[type] = mutableListOf(observer)
        } else {
            // 筛除重复添加的观察者
            val list = mapper[type]!!
            if (!list.contains(observer)) {
                list.add(observer)
            }
        }
    }

    /**
     * 移除对应的观察者
     */
    override fun removeObserver(observer: (Message) -> Unit) {
        // Removes the callback from every type's list. Lists left empty stay in the map.
        mapper.values.forEach {
            it.remove(observer)
        }
    }

    /**
     * 移除所有观察者的订阅
     */
    override fun removeAllObservers() {
        mapper.clear()
    }
}
