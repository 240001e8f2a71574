package com.edu.aperture.private_chat.dispatcher

import com.edu.classroom.private_chat.PrivateChatMessage

/**
 * 私聊消息分发器
 */
interface PrivateChatDispatcher {

    /**
     * 开启分发
     */
    fun start()

    /**
     * 设置订阅函数
     */
    fun setObserver(observer: (message: PrivateChatMessage) -> Unit)

    /**
     * 关闭分发
     */
    fun stop()

}
