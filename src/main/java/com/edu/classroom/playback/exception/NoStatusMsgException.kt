/*
 * Reports that no status message exists before the given time, with error code -10001.
 */
package com.edu.classroom.playback.exception

/**
 * 没有找到状态消息
 */
class NoStatusMsgException(before: Long): PlaybackException("not found status message before $before") {
    override val errorCode: Int get() = -10001
}
