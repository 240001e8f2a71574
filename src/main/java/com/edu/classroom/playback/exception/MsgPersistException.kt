/*
 * Reports a message persist failure with error code -10004 and no cause.
 */
package com.edu.classroom.playback.exception

class MsgPersistException : PlaybackException("message persist error") {
    override val errorCode: Int get() = -10004
}
