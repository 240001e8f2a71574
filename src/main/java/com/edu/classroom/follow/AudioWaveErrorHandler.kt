/*
 * Handles an audio wave error by logging a fixed debug message, and the throwable is not passed to
 * the logger.
 */
package com.edu.classroom.follow

import com.edu.classroom.follow.control.FollowLogger

object AudioWaveErrorHandler : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    FollowLogger.d("AudioFollowManager.startRecord() audioWave error")
  }
}
