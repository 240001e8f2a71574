/*
 * Signals a course-ware download failure, wrapping the cause with error code -10013.
 */
package com.edu.classroom.playback.exception

/**
 * 下载课件资源错误
 */
class CourseWareDownloadException(cause: Throwable) : PlaybackException("download course ware error", cause) {
    override val errorCode: Int get() = -10013
}
