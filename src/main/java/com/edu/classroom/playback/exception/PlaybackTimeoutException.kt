/*
 * Raised when waiting for playback initialisation times out; error code -10008, no cause.
 */
package com.edu.classroom.playback.exception

/**
 * 回放初始化等待超时
 */
class PlaybackTimeoutException : PlaybackException("playback init timeout") {
    override val errorCode: Int get() = -10008
}
