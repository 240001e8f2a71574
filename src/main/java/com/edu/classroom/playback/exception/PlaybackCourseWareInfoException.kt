package com.edu.classroom.playback.exception

/**
 * 用于获取课件信息接口的异常包装
 */
class PlaybackCourseWareInfoException(cause: Throwable, override val errorCode: Int) : PlaybackException("get course ware error", cause)
