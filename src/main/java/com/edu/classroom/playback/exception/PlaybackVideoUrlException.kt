/*
 * Wraps a failure to get the video play URL, with error code -10006.
 */
package com.edu.classroom.playback.exception

/**
 * 用于执行获取视频播放地址是否成功的异常包装
 */
class PlaybackVideoUrlException(cause: Throwable) : PlaybackException("get video url error", cause) {
    override val errorCode: Int get() = -10006
}
