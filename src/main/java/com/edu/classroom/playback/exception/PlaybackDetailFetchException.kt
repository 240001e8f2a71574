package com.edu.classroom.playback.exception

/**
 * 用于执行获取playback详情是否成功的异常包装
 */
class PlaybackDetailFetchException(
    cause: Throwable,
    override val errorCode: Int = -10007
) : PlaybackException("playback detail info get failed", cause)
