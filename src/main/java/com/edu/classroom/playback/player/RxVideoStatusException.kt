/*
 * Exception for a video that is not ready; the status code survives only in its message.
 */
package com.edu.classroom.playback.player

class RxVideoStatusException(status: Int) : java.lang.Exception("video is not ready: status = $status")
