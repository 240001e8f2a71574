/*
 * Wraps a message parse failure and its cause under error code -10003.
 */
package com.edu.classroom.playback.exception

class MsgParseException(cause: Throwable) : PlaybackException("message parse error", cause) {
    override val errorCode: Int get() = -10003
}
