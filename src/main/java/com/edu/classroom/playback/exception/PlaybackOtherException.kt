/*
 * Wraps any other throwable under code -99999; its message is taken from the cause's toString.
 */
package com.edu.classroom.playback.exception

/**
 * 其他异常的封装类
 */
class PlaybackOtherException(cause: Throwable) : PlaybackException(cause) {
    override val errorCode: Int
        get() = -99999
}
