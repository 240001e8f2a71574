/*
 * Wraps a message fetch failure and its cause under error code -10002.
 */
package com.edu.classroom.playback.exception

class MsgFetchException(cause: Throwable) : PlaybackException("message fetch error", cause) {
    override val errorCode: Int get() = -10002
}
