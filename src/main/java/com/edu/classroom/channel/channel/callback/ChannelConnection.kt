package com.edu.classroom.channel.channel.callback

import com.bytedance.retrofit2.d.g
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.net.model.PollSchedule
import io.reactivex.Single

/**
 * 通道连接
 */
interface ChannelConnection {
    /**
     * 通过连接拉取消息
     */
    fun pull(schedule: PollSchedule): Single<g>

    /**
     * 通过连接下发消息
     */
    fun dispatch(message: ClassroomMessage?)

    /**
     * 连接当前是否可用
     */
    fun isConnected(): Boolean
}
