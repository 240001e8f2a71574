package com.edu.classroom.channel.channel

/**
 * Feature: Channel异常
 */
class ChannelException(error: String) : Exception("Channel error:$error")
