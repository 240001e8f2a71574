package com.edu.classroom.playback.message

/**
 * 消息分发器, 用于消息的接收和分发
 */
interface MessageDispatcher {
    /**
     * 将需要分发的消息存入这里，这里将会将消息分发给符合的消息的订阅者
     *
     * @param message 需要分发给消息的订阅者的消息对象
     */
    fun dispatch(message: Message)

    /**
     * 添加不同的消息类型的订阅者, 用于消息的分发
     *
     * @param type 订阅的消息类型
     * @param observer （NotNull）当消息到达时,将会执行该方法
     */
    fun observe(type: MessageType, observer: (Message) -> Unit)

    /**
     * 根据指定的订阅者删除订阅者，该订阅者将不会再被分发消息
     *
     * @param observer 需要被删除的订阅者
     */
    fun removeObserver(observer: (Message) -> Unit)

    /**
     * 删除所有的订阅者，所有订阅者将不会再被分发消息
     */
    fun removeAllObservers()
}
