package edu.jalbelia.classroom.base.player

/**
 * 视频状态异常
 *
 */
class VideoStateException(var errorState: Int) : Exception("video state error = $errorState") {

}
