package com.edu.classroom.channel.channel

import com.edu.classroom.channel.message2.ClassroomMessage

/**
 * Feature: Channel消息监听器
 */
interface ChannelListener {

    /**
     * Channel状态发生变化
     */
    fun onStateChanged(state: Int)
    /**
     * 收到下行消息
     */
    fun onMessage(message: ClassroomMessage)

}
