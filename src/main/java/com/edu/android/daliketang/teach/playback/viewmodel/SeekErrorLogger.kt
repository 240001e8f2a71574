/*
 * Logs a failed seek's throwable as text, without rethrowing or reporting it.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import com.edu.classroom.playback.logger.PlaybackLogger

internal object SeekErrorLogger : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    PlaybackLogger.error("seek error: $it")
  }
}
