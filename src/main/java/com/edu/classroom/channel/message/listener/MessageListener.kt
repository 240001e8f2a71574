package com.edu.classroom.channel.message.listener

import com.edu.classroom.channel.message2.ClassroomMessage

/**
 * Feature: 课堂消息下行监听器
 */
interface MessageListener {
    /**
     * 收到下行消息
     */
    fun onMessage2(inboundMessage2: ClassroomMessage)
}
