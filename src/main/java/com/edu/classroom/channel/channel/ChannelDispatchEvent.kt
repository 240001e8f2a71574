package com.edu.classroom.channel.channel

/**
 * Feature: Channel派发的事件类型
 */
enum class ChannelDispatchEvent {

    /**
     * 切换到优先级较高的轮询通道
     */
    SwitchPriorityPoll,
    /**
     * 切换到ws通道
     */
    SwitchWsChannel,
    /**
     * 停止所有轮询
     */
    StopPriorityPoll
}
