/*
 * Wraps an error raised during player control, with error code -10005.
 */
package com.edu.classroom.playback.exception

/**
 * 播放控制中的错误
 */
class PlayerException(cause: Throwable) : PlaybackException("player error", cause) {
    override val errorCode: Int get() = -10005
}
