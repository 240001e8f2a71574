package com.edu.classroom.channel.channel.observer

import com.edu.classroom.channel.message2.ClassroomMessage

/**
 * 消息监听器
 */
interface ChannelObserver {

    /**
     * Channel状态发生变化
     */
    fun onStateChanged(state: Int)

    /**
     * 收到下行消息
     */
    fun onMessage(message: ClassroomMessage)

}
