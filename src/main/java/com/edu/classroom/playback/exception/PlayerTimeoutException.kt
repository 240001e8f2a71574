/*
 * Raised when the player times out; error code -10010, with no cause.
 */
package com.edu.classroom.playback.exception

/**
 * 播放器超时
 */
class PlayerTimeoutException : PlaybackException("player timeout") {
    override val errorCode: Int get() = -10010
}
